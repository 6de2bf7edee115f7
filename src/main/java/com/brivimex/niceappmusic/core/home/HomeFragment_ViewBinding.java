/*
 * Connects HomeFragment to its inflated layout. The constructor looks up five views into the
 * fragment's fields and attaches click listeners to four views, all forwarding to
 * HomeFragment.onClick, and unbind undoes both steps. The four clicked views are kept in fields so
 * that unbind can detach their listeners.
 */
package com.brivimex.niceappmusic.core.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View settingView;

  private View searchView;

  private View libraryView;

  private View downloadView;

  /**
   * findRequiredView and findRequiredViewAsType fail if an id is missing from source or has
   * another view type, so every id used here must exist in the layout. The quoted strings name the
   * field or method in that error.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mNumberLocal = Utils.findRequiredViewAsType(source, R.id.number_song_library, "field 'mNumberLocal'", TextViewMedium.class);
    target.mNumberDownload = Utils.findRequiredViewAsType(source, R.id.number_song_download, "field 'mNumberDownload'", TextViewMedium.class);
    target.mMoreIcon = Utils.findRequiredViewAsType(source, R.id.more_icon, "field 'mMoreIcon'", ImageView.class);
    target.mExitMore = Utils.findRequiredViewAsType(source, R.id.exit_more, "field 'mExitMore'", ImageView.class);
    target.mLlMoreApp = Utils.findRequiredViewAsType(source, R.id.ll_more_app, "field 'mLlMoreApp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_setting, "method 'onClick'");
    settingView = view;
    // DebouncingOnClickListener drops a tap that arrives right after one it has just handled, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_library, "method 'onClick'");
    libraryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "method 'onClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * A second call throws, because the first call already cleared target. After unbind the
   * fragment's view fields are null and the four views have no click listener.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberLocal = null;
    target.mNumberDownload = null;
    target.mMoreIcon = null;
    target.mExitMore = null;
    target.mLlMoreApp = null;

    settingView.setOnClickListener(null);
    settingView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    libraryView.setOnClickListener(null);
    libraryView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
