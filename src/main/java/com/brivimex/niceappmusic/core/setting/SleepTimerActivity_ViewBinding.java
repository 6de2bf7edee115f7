/*
 * Connects a SleepTimerActivity to its inflated layout: the constructor looks up seven views by id
 * into the activity's fields and wires six clickable views to the activity's single onClick, which
 * has to tell them apart by the clicked view. unbind reverses this by clearing those fields and
 * detaching the listeners, and it may run only once per binding. The bound activity is held in
 * target until unbind clears it.
 */
package com.brivimex.niceappmusic.core.setting;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.widget.TextViewRegular;

public class SleepTimerActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses that to reject a second call.
   */
  private SleepTimerActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener later; the activity
   * has no field for it.
   */
  private View viewIcBack;

  private View viewRlCheck30;

  private View viewRlCheck60;

  private View viewRlCheck90;

  private View viewRlCheck120;

  private View viewOption;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field in the activity.
   */
  public SleepTimerActivity_ViewBinding(final SleepTimerActivity target, View source) {
    this.target = target;

    View view;
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextViewRegular.class);
    target.mCheck30 = Utils.findRequiredViewAsType(source, R.id.check_30, "field 'mCheck30'", RadioButton.class);
    target.mCheck60 = Utils.findRequiredViewAsType(source, R.id.check_60, "field 'mCheck60'", RadioButton.class);
    target.mCheck90 = Utils.findRequiredViewAsType(source, R.id.check_90, "field 'mCheck90'", RadioButton.class);
    target.mCheck120 = Utils.findRequiredViewAsType(source, R.id.check_120, "field 'mCheck120'", RadioButton.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_sleep, "field 'mSwitch'", Switch.class);
    target.mTxtTimer = Utils.findRequiredViewAsType(source, R.id.txt_timer, "field 'mTxtTimer'", TextViewRegular.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onClick'");
    viewIcBack = view;
    // The debouncing listener collapses rapid repeated taps before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four rl_check rows share the same onClick, so the activity has to tell them apart by the
    // view's id.
    view = Utils.findRequiredView(source, R.id.rl_check30, "method 'onClick'");
    viewRlCheck30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check60, "method 'onClick'");
    viewRlCheck60 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check90, "method 'onClick'");
    viewRlCheck90 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check120, "method 'onClick'");
    viewRlCheck120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.option, "method 'onClick'");
    viewOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SleepTimerActivity target = this.target;
    // Copying target into a local lets this.target be nulled first while the activity's fields are
    // still cleared through the local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mCheck30 = null;
    target.mCheck60 = null;
    target.mCheck90 = null;
    target.mCheck120 = null;
    target.mSwitch = null;
    target.mTxtTimer = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, and then
    // the view references are released too.
    viewIcBack.setOnClickListener(null);
    viewIcBack = null;
    viewRlCheck30.setOnClickListener(null);
    viewRlCheck30 = null;
    viewRlCheck60.setOnClickListener(null);
    viewRlCheck60 = null;
    viewRlCheck90.setOnClickListener(null);
    viewRlCheck90 = null;
    viewRlCheck120.setOnClickListener(null);
    viewRlCheck120 = null;
    viewOption.setOnClickListener(null);
    viewOption = null;
  }
}
