package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lb.library.image.ImageLoader;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.widget.BackgroundTasks;

import java.util.List;

/**
 * Art of songs and sets. A set shows the picture chosen for it (album_picture), else the art
 * embedded in its first song; a song shows its album's picture, else its embedded art. Without
 * either the given placeholder is shown. ImageViews are filled off the main thread; the view's tag
 * holds the key of the art it waits for, so a recycled row drops art meant for an older one (a tag
 * of "" means no art).
 */
public final class AlbumArtLoader {
    /** Size in px of the art in list rows and the notification. */
    public static int defaultSize = 100;
    /** Set id of the album sets, whose picture a song shows. */
    private static final int ALBUM_SET = -5;
    /**
     * Posts to the main thread, where the views are changed.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private AlbumArtLoader() {
    }

    public static Bitmap getAlbumArt(MusicItem music) {
        return getAlbumArt(music, defaultSize, defaultSize, 0);
    }

    /** The song's art, decoded to about w x h; the placeholder (0: none, null) when it has none. */
    public static Bitmap getAlbumArt(MusicItem music, int width, int height, int defaultResId) {
        // A song's picture is looked up under set -5 by its album name, so a picture chosen for an
        // album shows on all of its songs.
        Bitmap bitmap = decodeFile(getPicturePath(ALBUM_SET, music.getAlbum()), width, height);
        if (bitmap == null) {
            bitmap = decodeEmbedded(music.getPath(), width, height);
        }
        // loadInto passes 0 here, since it shows the placeholder itself.
        return bitmap != null ? bitmap : decodeResource(defaultResId);
    }

    /** The set's art, decoded to about w x h, or null when it has none. */
    public static Bitmap getSetArt(MusicSet set, int width, int height) {
        Bitmap bitmap = decodeFile(getPicturePath(set.getId(), set.getName()), width, height);
        if (bitmap == null) {
            // This reads the database and the set's whole track list, so it belongs off the main
            // thread.
            List<MusicItem> tracks = MusicDataManager.getInstance().getMusicList(set);
            if (!tracks.isEmpty()) {
                bitmap = decodeEmbedded(tracks.get(0).getPath(), width, height);
            }
        }
        return bitmap;
    }

    public static void load(ImageView view, MusicItem music, int defaultResId) {
        loadInto(view, "music:" + music.getId(), music, defaultSize, defaultSize, defaultResId);
    }

    public static void load(ImageView view, MusicSet set, int defaultResId) {
        load(view, set, defaultSize, defaultSize, defaultResId);
    }

    public static void load(ImageView view, MusicSet set, int width, int height, int defaultResId) {
        // The name is part of the key because sets grouped by a column share one id.
        loadInto(view, "set:" + set.getId() + ":" + set.getName(), set, width, height, defaultResId);
    }

    /** Shows the placeholder at once, then the art when it has been read. */
    private static void loadInto(final ImageView view, final String key, final Object source,
            final int width, final int height, int defaultResId) {
        // The tag is set before the task starts, so the result can be checked against it.
        view.setTag(key);
        // The placeholder stays when no art is found.
        view.setImageResource(defaultResId);
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = source instanceof MusicSet ? getSetArt((MusicSet) source, width, height)
                        : getAlbumArt((MusicItem) source, width, height, 0);
                // No art means nothing is posted.
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the view was given another item meanwhile, its tag differs and
                            // the art is dropped.
                            if (key.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    private static String getPicturePath(int setId, String name) {
        if (name == null) {
            return null;
        }
        return MusicDataManager.getInstance().getAlbumPicture(setId, name);
    }

    private static Bitmap decodeFile(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Two passes: the first reads only the size to pick inSampleSize, the second decodes at
        // that scale.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = ImageLoader.sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        // Null when the file is missing or is not an image, which falls back to the embedded art.
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap decodeEmbedded(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        byte[] data = null;
        try {
            retriever.setDataSource(path);
            data = retriever.getEmbeddedPicture();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released even when reading failed.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = ImageLoader.sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static Bitmap decodeResource(int resId) {
        return resId == 0 ? null : BitmapFactory.decodeResource(MyApplication.instance.getResources(), resId);
    }
}
