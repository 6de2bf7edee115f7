/*
 * ButterKnife binding for SettingActivity. The constructor stores the target, looks up the folder
 * text view, and gives each of the five rows a debounced click listener that forwards to
 * target.onClick. unbind reverses this: it clears the target, the bound field and every listener.
 * A second call to unbind throws.
 */
package com.brivimex.niceappmusic.core.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewMedium;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The target is held only until unbind; it being null marks the bindings as already cleared.
   */
  private SettingActivity target;

  private View viewBack;

  private View viewDownloadPath;

  private View viewSleepTimer;

  private View viewPrivacyPolicy;

  private View viewRateApp;

  /**
   * Each required lookup throws if the id is missing from source, so the layout must contain all
   * six ids.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.txtFolder = Utils.findRequiredViewAsType(source, R.id.txt_folder_save, "field 'txtFolder'", TextViewMedium.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onClick'");
    viewBack = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still pending, so
    // a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_path, "method 'onClick'");
    viewDownloadPath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sleep_timer, "method 'onClick'");
    viewSleepTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_app, "method 'onClick'");
    viewRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the bound field can still be
    // cleared through it.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFolder = null;

    // The listeners are removed because each one holds a reference to the activity; the views are
    // then dropped too.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDownloadPath.setOnClickListener(null);
    viewDownloadPath = null;
    viewSleepTimer.setOnClickListener(null);
    viewSleepTimer = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewRateApp.setOnClickListener(null);
    viewRateApp = null;
  }
}
