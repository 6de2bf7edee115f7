/*
 * Hosts the main screen: a home fragment fills the content area, and a sliding panel holds a mini
 * player that fades out as the full now-playing player slides up. initViews wires the fragments,
 * the queue bottom sheet, the panel listeners and an optional banner. The overridden playback
 * callbacks (service connected, play state, track, queue) then refresh the queue sheet and resize
 * the panel. The queue sheet lists a copy of the player queue, and a native ad can be spliced into
 * it at index 2. The panel state decides whether the banner shows and how back presses are
 * handled.
 */
package com.brivimex.niceappmusic.core.main;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.common.ConfigLoader;
import com.brivimex.niceappmusic.common.NativeAdWrapper;
import com.brivimex.niceappmusic.common.RemoteConfig;
import com.brivimex.niceappmusic.base.AbsMusicServiceActivity;
import com.brivimex.niceappmusic.base.UiHelper;
import com.brivimex.niceappmusic.core.home.HomeFragment;
import com.brivimex.niceappmusic.core.home.library.songs.SongAdapter;
import com.brivimex.niceappmusic.core.player.MiniPlayerFragment;
import com.brivimex.niceappmusic.core.player.NowPlayerFragment;
import com.brivimex.niceappmusic.service.MusicPlayer;
import com.brivimex.niceappmusic.util.AdUnitIds;
import com.brivimex.niceappmusic.util.ImageLoader;
import com.brivimex.niceappmusic.util.PlaylistManager;
import com.brivimex.niceappmusic.widget.TextViewMedium;
import com.brivimex.niceappmusic.widget.TextViewRegular;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AbsMusicServiceActivity implements SlidingUpPanelLayout.PanelSlideListener {

    private NowPlayerFragment nowPlayerFragment;
    private MiniPlayerFragment miniPlayerFragment;
    private HomeFragment homeFragment;

    /**
     * Set by a back press and cleared 4 seconds later by a posted runnable; a back press while it
     * is true finishes the task.
     */
    private boolean backPressPending = false;
    /**
     * When false, back presses that do not collapse the panel go to the default handling; it is
     * set from outside through setBackPressArmed.
     */
    private boolean backPressArmed = false;

    private BottomSheetDialog queueDialog;

    private RecyclerView queueRecyclerView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Copy of the player queue built in showQueue and handed to the adapter; onQueueChanged
     * refills this same list in place.
     */
    private ArrayList<Object> queueSongs;
    private SongAdapter songAdapter;

    /**
     * Most recently accepted native ad; it is kept so later openings of the queue sheet reuse it
     * instead of loading again, and it is destroyed in onDestroy.
     */
    private UnifiedNativeAd unifiedNativeAd;
    private AdView adView;
    private NativeAdWrapper nativeAdWrapper;

    private RemoteConfig appSettings;

    private ValueAnimator panelAnimator;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingUpPanelLayout;

    @BindView(R.id.sliding_panel)
    FrameLayout mSlidingPanel;

    @BindView(R.id.adMobView)
    RelativeLayout adContainer;

    /**
     * Whether the banner should show while the panel is collapsed; onPanelExpanded hides the
     * container regardless, and onPanelCollapsed restores it only when this is true.
     */
    private boolean isAdVisible = false;

    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mPrefsEditor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        ImageLoader.init(this);
        appSettings = ConfigLoader.loadConfig();
        showUpdateDialog();
        // The panel starts with zero height, so the mini player strip stays hidden until
        // updatePanelHeight finds a loaded song.
        slidingUpPanelLayout.setPanelHeight(0);
        // These sleep_timer preferences are reset through this editor in onDestroy.
        mPrefs = getSharedPreferences("sleep_timer", MODE_PRIVATE);
        mPrefsEditor = mPrefs.edit();

        nowPlayerFragment = (NowPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.player_fragment_container);
        miniPlayerFragment = (MiniPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.mini_player_fragment);
        miniPlayerFragment.getView().setOnClickListener(this::onMiniPlayerClick);

        queueDialog = new BottomSheetDialog(this);
        View bottomSheetLayout = getLayoutInflater().inflate(R.layout.dialog_layout_queue, null);
        queueRecyclerView = bottomSheetLayout.findViewById(R.id.rv_vertical);

        ImageView backQueueButton = bottomSheetLayout.findViewById(R.id.ic_back);
        backQueueButton.setOnClickListener(this::onQueueCloseClick);

        queueDialog.setContentView(bottomSheetLayout);

        layoutManager = new LinearLayoutManager(this);
        queueRecyclerView.setLayoutManager(layoutManager);

        homeFragment = new HomeFragment();
        showFragment(homeFragment);

        // Runs once after the first layout and then unregisters itself, so the mini player alpha,
        // the menu visibility and the banner match the state the panel starts in.
        slidingUpPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                slidingUpPanelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                switch (getPanelState()) {
                    case EXPANDED:
                        // An offset of 1.0 gives alpha 0, so the mini player is hidden before the
                        // expanded handling runs.
                        MainActivity.this.onPanelSlide(slidingUpPanelLayout, 1.0f);
                        MainActivity.this.onPanelExpanded(slidingUpPanelLayout);
                        break;
                    case COLLAPSED:
                        MainActivity.this.onPanelCollapsed(slidingUpPanelLayout);
                        break;
                    case ANCHORED:
                    case HIDDEN:
                    case DRAGGING:
                        break;
                }
            }
        });

        // Each drag offset updates the mini player fade and cancels panelAnimator if one is set.
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                MainActivity.this.updateMiniPlayerAlpha(slideOffset);
                if (panelAnimator != null) {
                    panelAnimator.cancel();
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState){
                    case EXPANDED:
                        MainActivity.this.onPanelExpanded(panel);
                        break;
                    case COLLAPSED:
                        MainActivity.this.onPanelCollapsed(panel);
                        break;
                    case ANCHORED:
                        // The panel is never left at the anchor point: reaching ANCHORED at once
                        // requests COLLAPSED.
                        MainActivity.this.collapsePanel();
                        break;
                }
            }
        });

        PlaylistManager.getInstance().loadPlaylists(this);

        // The banner is created and requested only when remote settings enable it; otherwise
        // adView stays null, which onDestroy checks.
        if (appSettings.isBannerAdEnabled()) {
            adView = new AdView(this.activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdUnitIds.bannerAdUnit);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

    }

    private void onMiniPlayerClick(View v) {
        expandPanel();
    }

    private void onQueueCloseClick(View v) {
        queueDialog.dismiss();
    }

    /**
     * Records the choice as well as applying it, so onPanelCollapsed can bring the banner back
     * after the expanded player hid it.
     */
    public void setAdVisible(boolean adVisible) {
        isAdVisible = adVisible;
        if (adVisible) {
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces whatever is in content_container; here it is called only from initViews, for the
     * home fragment.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_container, fragment);
        fragmentTransaction.commit();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled. For each granted entry the player is notified
        // and the MusicDownload folder under external storage is created if absent, so with two
        // granted entries both steps run twice; mkdirs also creates missing parent folders.
        switch (requestCode) {
            case ImageLoader.REQUEST_STORAGE:
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            MusicPlayer.onPermissionGranted();
                            File folder = new File(Environment.getExternalStorageDirectory() + "/MusicDownload");
                            if (!folder.exists()) {
                                //If File is not present create directory
                                folder.mkdirs();

                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        updateMiniPlayerAlpha(slideOffset);
    }

    /**
     * Left empty: state changes are handled by the listener registered in initViews.
     */
    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    }

    /**
     * Returns null before the layout is bound, so handleBackIfExpanded then sees no expanded panel
     * and returns false.
     */
    public SlidingUpPanelLayout.PanelState getPanelState() {
        if (slidingUpPanelLayout == null) {
            return null;
        }
        return slidingUpPanelLayout.getPanelState();
    }

    public void collapsePanel() {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public void expandPanel() {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    // Fades the mini player out as the full player panel slides up
    private void updateMiniPlayerAlpha(float slideOffset) {
        // The fragment's view is null before it is created or after it is destroyed, and slide
        // events then do nothing.
        if (miniPlayerFragment.getView() == null) {
            return;
        }
        float alpha = 1 - slideOffset;
        miniPlayerFragment.getView().setAlpha(alpha);
        // Example: an offset of 0.25 gives alpha 0.75 and the view stays visible; an offset of 1.0
        // gives alpha 0 and the view is set GONE, so it takes no space or touches.
        miniPlayerFragment.getView().setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Collapsing marks the now-playing fragment's menu and user hint as hidden, and brings the
     * banner back only if setAdVisible last asked for it.
     */
    public void onPanelCollapsed(View panel) {
        nowPlayerFragment.setMenuVisibility(false);
        nowPlayerFragment.setUserVisibleHint(false);
        if (isAdVisible) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    public void onPanelExpanded(View panel) {
        // Hides any soft keyboard left open from the screen below; a failure here is only printed
        // and does not stop the rest of the expand handling.
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While the full player is open it takes the menu and the user hint, and the banner is
        // always hidden.
        nowPlayerFragment.setMenuVisibility(true);
        nowPlayerFragment.setUserVisibleHint(true);
        adContainer.setVisibility(View.GONE);

    }

    /**
     * Shows the sheet first, then fills it with a fresh copy of the current queue and a new
     * adapter; the 3 is passed to SongAdapter as it stands.
     */
    public void showQueue() {
        queueDialog.show();
        queueSongs = new ArrayList<>();
        queueSongs.clear();
        queueSongs.addAll(MusicPlayer.getQueue());

        songAdapter = new SongAdapter(this, queueSongs, 3);

        queueRecyclerView.setAdapter(songAdapter);

        if (appSettings.isNativeAdEnabled()) {
            // Reuse an already loaded native ad, otherwise load one
            if (nativeAdWrapper != null && unifiedNativeAd != null) {
                nativeAdWrapper = new NativeAdWrapper(unifiedNativeAd);
                // Insertion needs at least 3 items and skips a list that already has a wrapper at
                // index 2. With a 5-song queue the ad lands at index 2 and the sheet shows 6 rows;
                // with a 2-song queue no ad is added.
                if (songAdapter.getItems().size() >= 3 && !(songAdapter.getItems().get(2) instanceof NativeAdWrapper)) {
                    songAdapter.getItems().add(2, nativeAdWrapper);
                    songAdapter.notifyDataSetChanged();
                }
            } else {
                // With no ad held, a load is started, and its callback inserts the ad into this
                // adapter when it arrives.
                loadNativeAd();
            }
        }
    }

    /**
     * Built each time initViews runs, with all texts taken from remote settings;
     * setCancelable(false) keeps back and outside taps from dismissing it, so only the two buttons
     * close it.
     */
    private void showUpdateDialog() {
        final LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        final View dialogView = inflater.inflate(R.layout.layout_dialog_update_app, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        TextViewMedium updateBtn = dialogView.findViewById(R.id.update);
        TextViewMedium closeBtn = dialogView.findViewById(R.id.close);
        TextViewMedium titleTv = dialogView.findViewById(R.id.title);
        TextViewRegular updateTv = dialogView.findViewById(R.id.update_text);
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();
        titleTv.setText(appSettings.getUpdateTitle());
        updateTv.setText(appSettings.getUpdateMessage());
        updateBtn.setText(appSettings.getUpdateButtonText());
        closeBtn.setText(appSettings.getCloseButtonText());
        updateBtn.setOnClickListener(v -> openUpdateLink(dialog, v));
        closeBtn.setOnClickListener(v -> onUpdateDismissClick(dialog, v));
        // The dialog is always built, but it is shown only when getUpdateDialogFlag() is exactly
        // "1".
        if (appSettings.getUpdateDialogFlag().equals("1")) {
            dialog.show();
        }
    }


    private void openUpdateLink(AlertDialog dialog, View v) {
        Intent browserIntent;
        // The link comes from remote settings; startActivity is called only when some activity can
        // handle the intent, and the dialog closes either way.
        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appSettings.getUpdateLink()));
        if (browserIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(browserIntent);
        }
        dialog.cancel();
    }

    private void onUpdateDismissClick(AlertDialog dialog, View v) {
        dialog.cancel();
        // When getForceUpdateFlag() is "1", closing the dialog also finishes every activity in the task.
        if (appSettings.getForceUpdateFlag().equals("1")) {
            finishAffinity();
        }

    }

    /**
     * After the base handling, the open queue sheet is refilled in place; the refill drops any
     * native ad row, and this method does not put it back.
     */
    @Override
    public void onQueueChanged() {
        super.onQueueChanged();

        if (songAdapter != null) {
            // The sheet lists a copy taken in showQueue: take the queue again before redrawing.
            queueSongs.clear();
            queueSongs.addAll(MusicPlayer.getQueue());
            songAdapter.notifyDataSetChanged();
        }

        if (MusicPlayer.getQueue().size() == 0) {
            // empty queue, close both panels
            queueDialog.dismiss();
            collapsePanel();
        }
    }


    /**
     * Requests one native ad for the queue sheet. On success the ad is kept in unifiedNativeAd and
     * inserted at index 2 of the current adapter under the same size and duplicate rules as
     * showQueue. A failure only logs the error code, and the next showQueue, still finding no ad
     * held, tries again.
     */
    protected void loadNativeAd() {
        AdLoader adLoader = new AdLoader.Builder(this, AdUnitIds.nativeAdUnit)
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    // A load that lands while an ad is held is released, and the held ad stays.
                    if (this.unifiedNativeAd != null) {
                        unifiedNativeAd.destroy();
                        return;
                    }
                    this.unifiedNativeAd = unifiedNativeAd;
                    nativeAdWrapper = new NativeAdWrapper(unifiedNativeAd);
                    if (songAdapter.getItems().size() >= 3 && !(songAdapter.getItems().get(2) instanceof NativeAdWrapper)) {
                        songAdapter.getItems().add(2, nativeAdWrapper);
                        songAdapter.notifyDataSetChanged();
                    }
                })
                .withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("onAdFailedToLoad", "onAdFailedToLoad: " + errorCode);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Once the service is connected, the panel height is set from the current song.
     */
    @Override
    public void onMusicServiceConnected() {
        super.onMusicServiceConnected();

        updatePanelHeight();
    }

    /**
     * Play state changes redraw the open queue rows and may show or hide the mini player strip.
     */
    @Override
    public void onPlayStateChanged() {
        super.onPlayStateChanged();

        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }

        updatePanelHeight();
    }

    /**
     * Track changes only redraw the queue rows; the panel height is not touched here.
     */
    @Override
    public void onMetaChanged() {
        super.onMetaChanged();

        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    // Hides the mini player panel while nothing is loaded
    private void updatePanelHeight() {
        // A current song with an empty id gives height 0; any other id uses the size_45 dimension,
        // truncated from float to int.
        if (MusicPlayer.getCurrentSong().getId().equals("")) {
            slidingUpPanelLayout.setPanelHeight(0);
        } else {
            slidingUpPanelLayout.setPanelHeight((int) getResources().getDimension(R.dimen.size_45));
        }
    }

    /**
     * Back press order: an expanded player is collapsed first; otherwise an armed screen uses the
     * double-press exit, and an unarmed one falls through to the default handling.
     */
    @Override
    public void onBackPressed() {
        if (handleBackIfExpanded()) {
            return;
        }

        // A second back press within 4 seconds closes the app
        if (backPressArmed) {
            if (backPressPending) {
                finishAffinity();
            } else {
                UiHelper.getInstance().showToast(this, getString(R.string.back_exit_app));
            }

            // Example: a press at 0 s shows the toast and sets the flag; a press at 3 s finds it
            // set and finishes, while a press at 5 s finds it cleared and shows the toast again.
            backPressPending = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressPending = false;
                }
            }, 4000);

        } else {
            super.onBackPressed();

        }

    }

    /**
     * Returns true only when the panel was expanded and a collapse was requested, so the caller
     * should stop its own back handling.
     */
    public boolean handleBackIfExpanded() {

        if (getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            collapsePanel();
            return true;
        } else {
            return false;
        }
    }

    public void setBackPressArmed(boolean backPressArmed) {
        this.backPressArmed = backPressArmed;
    }

    /**
     * Resets two sleep_timer entries with a synchronous commit before releasing the player, so the
     * values are stored before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        mPrefsEditor.putInt("status_check", -1);
        mPrefsEditor.putBoolean("status_swith", false);
        mPrefsEditor.commit();
        MusicPlayer.release();
        // The banner and the last loaded native ad are released with the activity.
        if (adView != null) {
            adView.destroy();
        }
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
        super.onDestroy();
    }
}
