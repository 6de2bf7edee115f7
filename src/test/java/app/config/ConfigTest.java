/*
 * Robolectric tests for two pieces of app setup. The first checks that BackupDecryptor reads text
 * that StandInServer encrypted under BackupDecryptor's own three-part key. The others check how
 * NetworkChecker and NetworkUtils answer from the mobile and wifi entries given to the shadow
 * connectivity manager. Each network test sets the radio entries itself before it asserts
 * anything.
 */
package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvanix.network.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigTest {

    @Test
    public void backupDecryptorReadsItsKeyAndServerConfigKeepsTheHiddenKeyBlank() throws Exception {
        // The key is the three parts joined in order, the same string handed to
        // StandInServer.encrypt.
        String key = BackupDecryptor.keyPart1 + BackupDecryptor.keyPart2 + BackupDecryptor.keyPart3;
        assertEquals("secret", BackupDecryptor.decrypt(StandInServer.encrypt("secret", key)));
        // Input that is not valid ciphertext gives the empty string, not an exception.
        assertEquals("", BackupDecryptor.decrypt("garbage"));
        // Only the field's value is checked here; no decryption is involved.
        assertEquals("", ServerConfig.apiKey);
    }

    /** NetworkChecker and NetworkUtils agree while both radios answer, and differ when one is missing. */
    @Test
    public void networkCheckersAnswerFromTheRadios() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Mobile disconnected and wifi connected: both checks report a connection.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(NetworkChecker.isNetworkConnected(context));
        assertTrue(NetworkUtils.isNetworkAvailable(context));
        // With both radios disconnected, both checks report no connection.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        assertFalse(NetworkChecker.isNetworkConnected(context));
        assertFalse(NetworkUtils.isNetworkAvailable(context));
        // With no mobile entry and wifi still disconnected, NetworkChecker answers false but
        // NetworkUtils answers true, so the two read a missing radio differently.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(NetworkChecker.isNetworkConnected(context));
        assertTrue(NetworkUtils.isNetworkAvailable(context));
    }

    @Test
    public void networkCheckerSeesWifiWithoutAMobileRadio() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null mobile entry with wifi connected still counts as online for NetworkChecker, so a
        // device without a mobile radio is covered.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(NetworkChecker.isNetworkConnected(context));
    }

    private static NetworkInfo info(int type, boolean connected) {
        // The detailed state and the state both follow the flag; subtype 0 and availability true
        // are the same for every call.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
