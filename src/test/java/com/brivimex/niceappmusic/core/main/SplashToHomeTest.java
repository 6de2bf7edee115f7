package com.brivimex.niceappmusic.core.main;

import android.content.Intent;
import android.widget.TextView;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.core.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashToHomeTest {

    @Test
    public void splashOpensMainWithHomeShowingTheLibraryCount() throws Exception {
        AppRule.installLibrary();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof HomeFragment);
        TextView count = main.findViewById(R.id.number_song_library);
        assertEquals("3 " + main.getString(R.string.songs), count.getText().toString());
    }
}
