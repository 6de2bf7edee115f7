package com.brivimex.niceappmusic.core.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;

/**
 * Binds HomeFragment's fields and sends taps on its four clickable views to the single onClick
 * method, which switches on the view id.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View settingView;

  private View searchView;

  private View libraryView;

  private View downloadView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mNumberLocal = Utils.a(source, R.id.number_song_library, "field 'mNumberLocal'", TextViewMedium.class);
    target.mNumberDownload = Utils.a(source, R.id.number_song_download, "field 'mNumberDownload'", TextViewMedium.class);
    target.mMoreIcon = Utils.a(source, R.id.more_icon, "field 'mMoreIcon'", ImageView.class);
    target.mExitMore = Utils.a(source, R.id.exit_more, "field 'mExitMore'", ImageView.class);
    target.mLlMoreApp = Utils.a(source, R.id.ll_more_app, "field 'mLlMoreApp'", LinearLayout.class);
    // findRequiredView throws if the id is absent from the layout. The quoted string names the
    // target method for that error message.
    view = Utils.findRequiredView(source, R.id.ic_setting, "method 'onClick'");
    settingView = view;
    // A debouncing listener ignores further clicks until the next frame, so a rapid double tap
    // reaches onClick once.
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
}
