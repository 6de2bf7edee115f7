// Stand-in for the device: the MediaStore with the sample songs, the storage permission granted,
// and a created music service handed to bindService; not part of the app.
package standin;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the device does for the app in a run: the stand-in MediaStore with the sample songs, the
 * storage permission granted as a user would, and a running music service handed to whoever
 * binds to it (Robolectric creates no service on bindService by itself).
 */
public final class Host {
    private Host() {
    }

    public static File musicDir() {
        return new File(Environment.getExternalStorageDirectory(), "Music");
    }

    public static void start(Class<? extends Service> musicService) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SampleSongs.install(app, musicDir());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Service service = Robolectric.buildService(musicService).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, musicService),
                service.onBind(new Intent(app, musicService)));
    }
}
