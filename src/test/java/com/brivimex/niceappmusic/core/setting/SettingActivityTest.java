/*
 * Covers the settings rows that open other screens: the rate dialog, with its star texts and its
 * two outcomes, and the privacy policy page. setUp builds a fully started SettingActivity, and
 * every test taps a row and idles the main looper before looking at the dialogs or the started
 * intents.
 */
package com.brivimex.niceappmusic.core.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        AppRule.installLibrary();
        AppRule.enableClicks();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps "rate app" and returns the rate dialog it shows. */
    private Dialog openRateDialog() {
        settings.findViewById(R.id.rate_app).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void rateAndLike(Dialog dialog, int stars) {
        ((RatingBar) dialog.findViewById(R.id.simpleRatingBar)).setRating(stars);
        dialog.findViewById(R.id.btnLikeApp).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rateDialogShowsEachStarsText() {
        Dialog dialog = openRateDialog();
        RatingBar bar = dialog.findViewById(R.id.simpleRatingBar);
        TextView status = dialog.findViewById(R.id.txtStatus);
        // The dialog opens at a rating whose text is "Very good", which is the four-star entry in
        // the table below.
        assertEquals("Very good", status.getText().toString());
        // Indexed by star count, so entries 0 and 1 share the same text.
        String[] texts = {"Very bad", "Very bad", "Not good", "Quite OK", "Very good", "Excellent"};
        // Counting down makes zero the last rating set, which the check after the loop depends on.
        for (int stars = 5; stars >= 0; stars--) {
            bar.setRating(stars);
            assertEquals("stars " + stars, texts[stars], status.getText().toString());
        }
        // No star at all is not a rating: the bar goes back to one.
        assertEquals(1f, bar.getRating(), 0f);
    }

    @Test
    public void fourStarsShowsTheThanksDialog() {
        Dialog rate = openRateDialog();
        // Four stars close the rate dialog and show a thanks dialog, with no store page opened.
        rateAndLike(rate, 4);
        assertFalse(rate.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void fiveStarsOpensTheStorePage() {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brivimex.niceappmusic"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store.app";
        storeApp.activityInfo.name = "store.app.Details";
        // Lets the market intent resolve to an activity in the test's package manager.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(store, storeApp);

        rateAndLike(openRateDialog(), 5);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(store.getData(), next.getData());
        // Five stars go to the store without ever showing the thanks dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof SweetAlertDialog));
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        settings.findViewById(R.id.privacy_policy).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());

        // The policy activity is built from the exact intent the settings row started.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        WebView page = policy.findViewById(R.id.webview);
        assertEquals("https://privacy.example/9_privacy.html", shadowOf(page).getLastLoadedUrl());
    }
}
