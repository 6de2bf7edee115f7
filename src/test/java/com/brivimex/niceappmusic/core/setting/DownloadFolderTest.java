/*
 * Follows the download folder setting from the settings screen to the home screen. The first test
 * creates a folder on external storage, picks it in the folder dialog, checks the label and the
 * "downloadFolder" preference, then adds a song file there and checks that home counts it and that
 * the download list shows it. The second test denies storage write and expects a permission
 * request instead of the picker.
 */
package com.brivimex.niceappmusic.core.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivimex.niceappmusic.AppRule;
import com.brivimex.niceappmusic.R;
import com.brivimex.niceappmusic.core.home.download.FragmentDownload;
import com.brivimex.niceappmusic.core.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.SampleSongs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings → download folder: the folder picker, the stored choice, and what uses it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFolderTest {
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        AppRule.installLibrary();
        AppRule.enableClicks();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void aChosenFolderIsStoredShownAndCountedOnHome() throws Exception {
        // The folder must exist on disk before the picker opens, or the list would not show it.
        File picked = new File(Environment.getExternalStorageDirectory(), "Picked");
        assertTrue(picked.mkdirs());
        TextView shown = settings.findViewById(R.id.txt_folder_save);
        // Before any choice, the label shows the MusicDownload folder under external storage.
        assertEquals(Environment.getExternalStorageDirectory() + "/MusicDownload", shown.getText().toString());

        settings.findViewById(R.id.download_path).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) shadowOf(picker).getView();
        list.performItemClick(null, 2, 0); // "..", "Music", then "Picked"
        // Only the positive button stores and shows the entry highlighted in the list.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(picked.getPath(), shown.getText().toString());
        assertEquals(picked.getPath(), PreferenceManager.getDefaultSharedPreferences(settings).getString("downloadFolder", null));

        File file = new File(picked, "Summer Waves.mp3");
        assertTrue(file.createNewFile());
        // Registers the new file in the song library so that home has something to count.
        SampleSongs.scan(settings, file, "Summer Waves", "Ana Sol", "Summer", 3, 3, 1, 185000);
        // Main starts after the choice and the scan, so its count reflects the stored folder.
        MainActivity main = AppRule.startMain().get();
        assertEquals("1 songs", ((TextView) main.findViewById(R.id.number_song_download)).getText().toString());
        main.findViewById(R.id.rl_download).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof FragmentDownload);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_download)).getAdapter().getItemCount());
    }

    @Test
    public void withoutStorageAccessTheRowAsksForIt() {
        // Without write access, the row asks for both read and write together and shows no picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.download_path).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(settings).getLastRequestedPermission().requestedPermissions);
    }
}
