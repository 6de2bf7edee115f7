/*
 * Settings screen for a music player: it shows and changes the download folder, and opens the
 * sleep timer and privacy policy screens and a rating dialog. The folder path is read from default
 * shared preferences in initViews. The folder picker writes the new path back to the same key and
 * then asks MusicPlayer to reload the folder. Taps on the five rows all reach onClick through the
 * ButterKnife binding class. The rating dialog logs the chosen score and then either opens the
 * store listing or shows a thanks popup.
 */
package com.brivimex.niceappmusic.core.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.base.AbsMusicServiceActivity;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.widget.TextViewMedium;

import java.io.File;

import org.json.JSONObject;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class SettingActivity extends AbsMusicServiceActivity {

    /**
     * Shows the current download folder and is also the starting directory for the folder picker.
     */
    @BindView(R.id.txt_folder_save)
    TextViewMedium txtFolder;

    /**
     * Path read from preferences under "downloadFolder". If the key is absent it falls back to a
     * "MusicDownload" folder under external storage.
     */
    private String downloadFolder;

    private SharedPreferences preferences;
    /**
     * One editor is created per initViews call and reused by the picker callback, so writes from
     * the picker go through it.
     */
    private SharedPreferences.Editor editor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        // The default preferences file is the one that MusicPlayer.reloadDownloadFolder is
        // expected to read the folder from.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        downloadFolder = preferences.getString("downloadFolder", Environment.getExternalStorageDirectory() + "/MusicDownload");
        txtFolder.setText(downloadFolder);
    }


    /**
     * The ids listed here must match the ones bound in SettingActivity_ViewBinding, which forwards
     * every one of them to this method.
     */
    @OnClick({R.id.ic_back, R.id.download_path, R.id.sleep_timer, R.id.privacy_policy, R.id.rate_app})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.rate_app:
                showRateDialog();
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.sleep_timer:
                startActivity(new Intent(this, SleepTimerActivity.class));
                break;
            case R.id.download_path:
            {
                // Without storage permission the picker is not shown; the user is asked for
                // permission and must tap the row again once it is granted.
                if (ImageLoader.hasStoragePermission(activity)) {
                    FileListerDialog filePicker = FileListerDialog.createFileListerDialog(this);
                    // The picker opens at the path currently displayed, so it starts wherever the
                    // user last chose.
                    filePicker.setDefaultDir(txtFolder.getText().toString());
                    filePicker.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                    filePicker.setOnFileSelectedListener(new OnFileSelectedListener() {
                        @Override
                        public void onFileSelected(File dir, String path) {
                            // commit writes synchronously, so the new path is stored before
                            // reloadDownloadFolder runs on the next lines.
                            editor.putString("downloadFolder", path);
                            editor.commit();
                            txtFolder.setText(path);
                            MusicPlayer.reloadDownloadFolder();

                        }
                    });
                    // Showing a dialog on a finishing activity can fail with a bad window token,
                    // so the picker is skipped in that case.
                    if (!isFinishing()) {
                        filePicker.show();
                    }
                } else {
                    ImageLoader.requestStoragePermission(this);
                }
            }
            break;
            default:
                break;
        }
    }



    /**
     * The rating starts at 4 with the matching label. The rating is cast to int to pick a label,
     * so a fractional value such as 3.5 would show the label for 3.
     */
    protected void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_rateapp, null);
        dialog.setContentView(view);
        Button btnLike = view.findViewById(R.id.btnLikeApp);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        final RatingBar ratingBar = view.findViewById(R.id.simpleRatingBar);
        final TextView status = view.findViewById(R.id.txtStatus);
        ratingBar.setRating(4);
        status.setText(getResources().getString(R.string.stt_very_good));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                switch ((int) rating) {
                    case 0:
                        // A rating of 0 is raised to 1. Because setRating fires this listener
                        // again, the second call lands in case 1 and shows the same label.
                        ratingBar.setRating(1);
                        status.setText(getResources().getString(R.string.stt_very_bad));
                        break;
                    case 1:
                        status.setText(getResources().getString(R.string.stt_very_bad));
                        break;
                    case 2:
                        status.setText(getResources().getString(R.string.stt_not_good));
                        break;
                    case 3:
                        status.setText(getResources().getString(R.string.stt_quite_ok));
                        break;
                    case 4:
                        status.setText(getResources().getString(R.string.stt_very_good));
                        break;
                    case 5:
                        status.setText(getResources().getString(R.string.stt_excellent));
                        break;
                }
            }
        });
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The rating is stored as a float in the JSON payload and also appears in the
                    // event name. A failure while logging is printed and does not stop the rest of
                    // the click.
                    jsonObject.put("rate", ratingBar.getRating());
                    ImageLoader.logEvent("rate: " + ratingBar.getRating(), jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a full 5 sends the user to the store; any lower score shows the thanks
                // popup instead.
                if (ratingBar.getRating() == 5)
                    openMarket();
                else
                    showThanksDialog();
                dialog.dismiss();

            }
        });
        dialog.show();
        // The width is set after show() so that it applies to the window the dialog has already
        // created; the dialog fills the screen width and wraps its height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void openMarket() {
        final Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(String.format("market://details?id=%s", "com.brivimex.niceappmusic")));
        if (!(intent.resolveActivity(getPackageManager()) == null)) {
            startActivity(intent);
        }
    }

    private void showThanksDialog() {
        // The popup cannot be cancelled by tapping outside it or pressing Back, so it stays until
        // its own button is used.
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setTitleText("Thanks for your rating!");
        dialog.setCancelable(false);
        dialog.show();
    }
}
