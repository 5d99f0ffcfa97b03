/*
 * Device stand-in (stubs/, the host's part, never the app's): puts the sample audio files of
 * stubs/media into the device's external storage and registers their tags and durations with
 * Robolectric's media shadows; runs the services and activities that the app starts, as the
 * device would. Used by the start command (AppStart) and the tests alike.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public final class Device {
    /** File, title tag (null: the file has none), artist, album, genre, year, duration in ms. */
    public static final String[][] SONGS = {
            {"morning.wav", "Morning Walk", "Ann Lee", "Daylight", "Pop", "2019", "185000"},
            {"river.wav", "River Song", "Ann Lee", "Daylight", "Pop", "2019", "203000"},
            {"night_drive.wav", null, "The Roads", "Night Drive", "Rock", "2021", "241000"},
    };

    private final Application app;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public Device(Application app) {
        this.app = app;
    }

    /** Copies the sample songs into the external storage's Music folder; returns their files. */
    public File[] installMusic() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        File[] files = new File[SONGS.length];
        for (int i = 0; i < SONGS.length; i++) {
            String[] song = SONGS[i];
            files[i] = new File(dir, song[0]);
            Files.copy(new File("stubs/media", song[0]).toPath(), files[i].toPath(), StandardCopyOption.REPLACE_EXISTING);
            String path = files[i].getAbsolutePath();
            if (song[1] != null) {
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, song[1]);
            }
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, song[2]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, song[3]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_GENRE, song[4]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_YEAR, song[5]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, song[6]);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(song[6]), 0));
        }
        return files;
    }

    /** Runs every service start the app asked for; a service is created once and then gets each start. */
    @SuppressWarnings("unchecked")
    public void runServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
            idle();
        }
    }

    /** The service of that class that this device runs, or null. */
    public Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> controller = services.get(cls.getName());
        return controller == null ? null : controller.get();
    }

    /** Opens the activity that {@code from} started last (with its intent), or returns null. */
    @SuppressWarnings("unchecked")
    public Activity openStartedActivity(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper run what is due, and the app's started services with it. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
