/*
 * Sleep timer screen with four preset lengths (30, 60, 90, 120 minutes), an on/off switch and a
 * dialog for a custom number of minutes. The UI state lives in the private "sleep_timer"
 * preferences: "status_swith" holds the switch state and "status_check" holds the chosen preset in
 * minutes, or -1 for none or a custom length. initViews rebuilds the screen from those keys
 * whenever MusicPlayer reports a running timer, and resets them otherwise. While the activity is
 * resumed, a receiver takes countdown broadcasts from MusicService and updates the remaining time
 * and the checked preset. Every path that starts a timer goes through startTimer, which hands
 * milliseconds to MusicPlayer.startSleepTimer.
 */
package com.brivimex.niceappmusic.core.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.AbsMusicServiceActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.service.MusicService;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;

public class SleepTimerActivity extends AbsMusicServiceActivity {
    private boolean timerOn = false;
    /**
     * Minutes of the checked preset, read from "status_check"; -1 means no preset is checked.
     */
    private int selectedMinutes;

    @BindView(R.id.check_30)
    RadioButton mCheck30;
    @BindView(R.id.check_60)
    RadioButton mCheck60;
    @BindView(R.id.check_90)
    RadioButton mCheck90;
    @BindView(R.id.check_120)
    RadioButton mCheck120;
    @BindView(R.id.swith)
    Switch mSwitch;
    @BindView(R.id.txt_timer)
    TextViewRegular mTxtTimer;
    @BindView(R.id.time)
    TextViewRegular mTime;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_timer;
    }

    @Override
    public void initViews() {
        preferences = getSharedPreferences("sleep_timer", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The radio buttons ignore direct taps; the surrounding rl_check rows handle clicks and
        // set the checked state in code.
        mCheck30.setClickable(false);
        mCheck60.setClickable(false);
        mCheck90.setClickable(false);
        mCheck120.setClickable(false);

        // When no timer is running, stored state is treated as stale. Both keys are reset so the
        // screen opens with everything off.
        if (!MusicPlayer.isSleepTimerRunning()) {
            editor.putInt("status_check", -1);
            editor.putBoolean("status_swith", false);
            selectedMinutes = -1;
            timerOn = false;
            editor.commit();
            MusicPlayer.cancelSleepTimer();

        } else {
            timerOn = preferences.getBoolean("status_swith", false);
            selectedMinutes = preferences.getInt("status_check", -1);
        }

        // When initViews runs again from onResume or onQueueChanged, the listener set in the
        // earlier call is still attached, so this setChecked can fire it if the state changes.
        mSwitch.setChecked(timerOn);
        if (!timerOn) {
            mTxtTimer.setText(getString(R.string.turn_off_sleep_timer));
            mTime.setVisibility(View.GONE);
            mCheck30.setChecked(false);
            mCheck60.setChecked(false);
            mCheck90.setChecked(false);
            mCheck120.setChecked(false);
        } else {
            mTxtTimer.setText(getString(R.string.turn_on_sleep_timer));
            mTime.setVisibility(View.VISIBLE);
            switch (selectedMinutes) {
                case 30:
                    mCheck30.setChecked(true);
                    break;
                case 60:
                    mCheck60.setChecked(true);
                    break;
                case 90:
                    mCheck90.setChecked(true);
                    break;
                case 120:
                    mCheck120.setChecked(true);
                    break;
                default:
                    break;
            }
        }

        // Every state change stores the switch state and installs a click listener that mirrors
        // the switch into the 60-minute button.
        mSwitch.setOnCheckedChangeListener((view, state) -> {
            editor.putBoolean("status_swith", state);
            editor.commit();
            view.setOnClickListener(v -> {
                if (view.isChecked()) {
                    mCheck60.setChecked(true);
                } else {
                    mCheck60.setChecked(false);
                }
            });

            if (state) {
                mTxtTimer.setText(getString(R.string.turn_on_sleep_timer));
                mTime.setVisibility(View.VISIBLE);
                // Turning the switch on starts a default 60-minute timer: 60 * 60 * 1000 =
                // 3,600,000 ms. Preset 60 is stored to match.
                MusicPlayer.startSleepTimer(60 * 60 * 1000, preferences);
                mCheck30.setChecked(false);
                mCheck90.setChecked(false);
                mCheck120.setChecked(false);
                editor.putInt("status_check", 60);
            } else {
                mTxtTimer.setText(getString(R.string.turn_off_sleep_timer));
                mTime.setVisibility(View.GONE);
                // Turning the switch off cancels the timer and stores -1, so the next initViews
                // checks no preset.
                MusicPlayer.cancelSleepTimer();
                mCheck30.setChecked(false);
                mCheck90.setChecked(false);
                mCheck120.setChecked(false);
                editor.putInt("status_check", -1);
            }
            editor.commit();
        });

    }

    /**
     * This receiver is registered in onResume and unregistered in onPause. Ticks arrive only while
     * the screen is in the foreground.
     */
    private BroadcastReceiver countdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCountdownTick(intent);
        }
    };

    /**
     * The preset is re-read from preferences on each tick, because taps and the switch listener
     * may have changed it since initViews ran.
     */
    private void onCountdownTick(Intent intent) {
        if (intent.getExtras() != null) {
            long time = intent.getLongExtra(MusicService.EXTRA_COUNTDOWN, 0);
            selectedMinutes = preferences.getInt("status_check", -1);
            mTime.setText(ImageLoader.formatTime(time));
            // A remaining time of 0 means the timer has ended; the switch and all presets are
            // turned off.
            if (time == 0) {
                mSwitch.setChecked(false);
                mTxtTimer.setText(getString(R.string.turn_off_sleep_timer));
                editor.putBoolean("status_swith", false);
                editor.commit();
                mCheck30.setChecked(false);
                mCheck60.setChecked(false);
                mCheck90.setChecked(false);
                mCheck120.setChecked(false);
                editor.putInt("status_check", -1);
            } else {
                // A nonzero tick means a timer is running, so the switch and the stored preset are
                // shown as on; a custom length (-1) checks no preset.
                mSwitch.setChecked(true);
                mTxtTimer.setText(getString(R.string.turn_on_sleep_timer));
                switch (selectedMinutes) {
                    case 30:
                        mCheck30.setChecked(true);
                        break;
                    case 60:
                        mCheck60.setChecked(true);
                        break;
                    case 90:
                        mCheck90.setChecked(true);
                        break;
                    case 120:
                        mCheck120.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The view state is rebuilt on every resume, because the timer may have ended or changed
        // while the screen was hidden.
        initViews();
        registerReceiver(countdownReceiver, new IntentFilter(MusicService.COUNTDOWN));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This unregister must pair with the register in onResume; unregistering a receiver that
        // was never registered throws.
        unregisterReceiver(countdownReceiver);
    }

    /**
     * The minutes arrive as a string and are turned into milliseconds; for example "90" becomes 90
     * * 60 * 1000 = 5,400,000 ms.
     */
    private void startTimer(String minutes) {
        mTime.setText(ImageLoader.formatTime(Long.parseLong(minutes) * 60 * 1000));
        if (!mSwitch.isChecked()) {
            mTxtTimer.setText(getString(R.string.turn_on_sleep_timer));
            mTime.setVisibility(View.VISIBLE);
            // If the switch was off, this setChecked fires the switch listener, which starts a
            // 60-minute timer and stores preset 60 before the requested length is started on the
            // next line.
            mSwitch.setChecked(true);
        }
        MusicPlayer.startSleepTimer(Long.parseLong(minutes) * 60 * 1000, preferences);
    }

    @OnClick({R.id.ic_back, R.id.rl_check30, R.id.rl_check60, R.id.rl_check90, R.id.rl_check120, R.id.option})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.rl_check30:
                // startTimer runs before the preset is stored, so the 60 that the switch listener
                // may write is overwritten by this row's value.
                startTimer("30");
                mCheck30.setChecked(true);
                editor.putInt("status_check", 30);
                editor.commit();
                mCheck60.setChecked(false);
                mCheck90.setChecked(false);
                mCheck120.setChecked(false);

                break;
            case R.id.rl_check60:
                startTimer("60");
                mCheck60.setChecked(true);
                editor.putInt("status_check", 60);
                editor.commit();
                mCheck30.setChecked(false);
                mCheck90.setChecked(false);
                mCheck120.setChecked(false);
                break;
            case R.id.rl_check90:
                startTimer("90");
                mCheck90.setChecked(true);
                editor.putInt("status_check", 90);
                editor.commit();
                mCheck60.setChecked(false);
                mCheck30.setChecked(false);
                mCheck120.setChecked(false);
                break;
            case R.id.rl_check120:
                startTimer("120");
                mCheck120.setChecked(true);
                editor.putInt("status_check", 120);
                editor.commit();
                mCheck60.setChecked(false);
                mCheck90.setChecked(false);
                mCheck30.setChecked(false);
                break;
            case R.id.option:
                showCustomTimeDialog();
                break;
            default:
                break;
        }
    }

    private void showCustomTimeDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_clock, null);
        EditText input = dialogView.findViewById(R.id.input_time);
        TextViewMedium txtOk = dialogView.findViewById(R.id.txt_ok);
        TextViewMedium txtCancel = dialogView.findViewById(R.id.txt_cancel);
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focus request and keyboard are delayed 100 ms so they run after the dialog's window
        // exists; run at once, the keyboard would not open.
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                input.requestFocus();
                imm.showSoftInput(input, 0);
            }
        }, 100);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // The keyboard is hidden on every dismissal: OK, Cancel, Back or the Done action.
        builder.setOnDismissListener((dialogInterface) -> hideKeyboard(imm, input, dialogInterface));
        AlertDialog dialog = builder.create();
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back pressed while the input has focus cancels the dialog instead of reaching
                // the activity.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    dialog.cancel();
                    return true;
                } else return false;
            }
        });

        input.setOnEditorActionListener((view, actionId, event) ->
                onEditorAction(dialog, input, view, actionId, event));

        dialog.show();
        txtOk.setOnClickListener((view) -> onOkClicked(input, dialog, view));
        txtCancel.setOnClickListener((view) -> onCancelClicked(dialog, view));
    }

    private static void hideKeyboard(InputMethodManager imm, EditText input, DialogInterface dialog) {
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * The Done key applies whatever was typed. Empty text is skipped by applyTimer, but the
     * positive-number test in onOkClicked is not applied on this path.
     */
    private boolean onEditorAction(AlertDialog dialog, EditText input, TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dialog.cancel();
            applyTimer(input.getText().toString());
            return true;
        } else return false;
    }

    private void onOkClicked(EditText input, AlertDialog dialog, View view) {
        // OK applies the timer only for non-empty text that parses to a number greater than zero;
        // the dialog closes either way.
        if (!TextUtils.isEmpty(input.getText().toString()) && Long.parseLong(input.getText().toString()) > 0)
            applyTimer(input.getText().toString());

        dialog.cancel();
    }

    private static void onCancelClicked(AlertDialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * A custom length checks no preset, so "status_check" is stored as -1 and later ticks leave
     * every preset unchecked.
     */
    private void applyTimer(String minutes) {
        if (!TextUtils.isEmpty(minutes)) {
            // If the switch was off, this fires the switch listener, which starts a 60-minute
            // timer and writes preset 60. The lines below then overwrite that preset, and
            // startTimer replaces the length.
            mSwitch.setChecked(true);
            mCheck30.setChecked(false);
            mCheck60.setChecked(false);
            mCheck90.setChecked(false);
            mCheck120.setChecked(false);
            editor.putInt("status_check", -1);
            editor.putBoolean("status_swith", true);
            editor.commit();
            mTxtTimer.setText(getString(R.string.turn_on_sleep_timer));
            mTime.setVisibility(View.VISIBLE);

            startTimer(minutes);
        }
    }

    @Override
    public void onQueueChanged() {
        super.onQueueChanged();
        // The view state is rebuilt when the queue changes, so the screen picks up a timer that
        // MusicPlayer has started or cancelled.
        initViews();
    }
}
