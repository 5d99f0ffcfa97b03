package com.prisario.music.model.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.prisario.music.activity.TestDevice;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import samsunge.musicapp.playerpro.appsdev.R;

/** The embedded-art branch is not covered: Robolectric's MediaMetadataRetriever has no embedded pictures. */
@RunWith(RobolectricTestRunner.class)
public class AlbumArtLoaderTest {
    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

    /** What the view shows once the art has been read: the placeholder, or a picture of that width. */
    private String shown() throws Exception {
        // Background work is awaited before the main looper is idled, so a result posted from it
        // reaches the view before it is read.
        TestDevice.awaitBackground();
        TestDevice.idle();
        // A placeholder is told by the resource it came from; anything else is taken as a bitmap
        // and named by its width, which tells the two inserted pictures apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.th_album_large ? "placeholder"
                : ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() + "px";
    }

    @Test
    public void artIsTheSetsPictureElseThePlaceholder() throws Exception {
        TestDevice.installSongs();
        // Pictures chosen for the album Daylight (its songs show it) and for the artist Ann Lee.
        MusicDataManager.getInstance().getDatabase().execSQL(
                "insert into album_picture (s_id, s_name, path) values (-5, 'Daylight', ?), (-4, 'Ann Lee', ?)",
                new Object[]{new File("src/main/res/drawable/ic_local_image.png").getAbsolutePath(),
                    new File("src/main/res/drawable/ic_favourite_grid_night.png").getAbsolutePath()});
        // The album row (s_id -5) gives this song its picture; the artist row is not used for a
        // song.
        AlbumArtLoader.load(view, TestDevice.song("Morning Walk"), R.drawable.th_album_large);
        assertEquals("48px", shown());
        AlbumArtLoader.load(view, TestDevice.song("night_drive"), R.drawable.th_album_large);
        assertEquals("placeholder", shown());
        AlbumArtLoader.load(view, new MusicSet(-4, "Ann Lee"), 100, 100, R.drawable.th_album_large);
        assertEquals("96px", shown());
        // Same id as the artist row but another name gives the placeholder, so a row has to match
        // the name as well as the id.
        AlbumArtLoader.load(view, new MusicSet(-4, "The Roads"), 100, 100, R.drawable.th_album_large);
        assertEquals("placeholder", shown());
    }
}
