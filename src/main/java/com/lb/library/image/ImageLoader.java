/*
 * Decodes bitmaps from assets or plain files in two passes: first only the bounds, to pick a
 * power-of-two sample size from the requested width and height, then the pixels. A lazily created
 * singleton owns one worker thread and a main-thread Handler. load decodes on that worker, or on
 * the caller when the request is sync, and uses the view's tag to drop results for views that have
 * since been given another request. Decode failures are printed and give a null bitmap.
 */
package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lb.library.IoUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器：从assets或文件解码图片，按请求的尺寸缩小采样
 */
public final class ImageLoader {
    private static ImageLoader instance;

    /**
     * A single worker decodes queued requests one at a time, in the order load submitted them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 加载图片，失败返回null。assets图片用应用的Context读取。
     */
    public Bitmap loadBitmap(ImageRequest request) {
        // applicationContext runs before the try in the private overload, so its
        // IllegalStateException reaches the caller instead of becoming null.
        return loadBitmap(applicationContext(), request);
    }

    /**
     * 显示占位图后加载到ImageView；View被复用（tag已变）时丢弃结果
     */
    public void load(final ImageView view, final ImageRequest request) {
        final String key = request.key();
        // The tag is set before any work, so a later load on the same view overwrites it and this
        // request's pending result no longer matches.
        view.setTag(key);
        if (request.placeholderResId != 0) {
            view.setImageResource(request.placeholderResId);
        }
        final Context context = view.getContext().getApplicationContext();
        // The sync path decodes on the calling thread and sets the result without checking the
        // tag.
        if (request.sync) {
            Bitmap bitmap = loadBitmap(context, request);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(context, request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap loadBitmap(Context context, ImageRequest request) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds the first decode fills only outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            decode(context, request, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight,
                    request.width, request.height);
            options.inJustDecodeBounds = false;
            if (request.bitmapConfig != null) {
                options.inPreferredConfig = request.bitmapConfig;
            }
            bitmap = decode(context, request, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, ImageRequest request,
            BitmapFactory.Options options) throws Exception {
        InputStream in = null;
        try {
            // Any scheme other than exactly "assets", null included, opens path as a file.
            if ("assets".equals(request.scheme)) {
                in = context.getAssets().open(request.path);
            } else {
                in = new FileInputStream(request.path);
            }
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed after each decode, so the second pass reopens the source.
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * 最大的2的幂，使缩小后的图片仍不小于请求的尺寸
     */
    public static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // A zero or negative requested side keeps full size. Example: 4000x3000 asked at
            // 1000x750 doubles to 2, then to 4 (1000 and 750 still meet the request), and stops
            // before 8, giving 4.
            while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    /**
     * The library has no Context of its own: the running application is taken from the
     * framework's ActivityThread.
     */
    private static Context applicationContext() {
        try {
            // Any reflection failure is rethrown as an IllegalStateException with the cause
            // attached.
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

}
