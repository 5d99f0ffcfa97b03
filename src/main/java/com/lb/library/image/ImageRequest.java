/*
 * Mutable description of one image load; key() joins scheme, path and size into the string that
 * ImageLoader stores as the view tag.
 */
package com.lb.library.image;

import android.graphics.Bitmap;

/**
 * 图片加载请求
 */
public final class ImageRequest {
    /** 图片路径：assets中的相对路径或文件路径 */
    public String path;
    /** "assets" 或 "file" */
    public String scheme;
    /** 期望尺寸，按其缩小采样；0表示原图 */
    public int width;
    public int height;
    public Bitmap.Config bitmapConfig;
    /** 是否在当前线程加载 */
    public boolean sync;
    /** 加载完成前显示的图片，0表示不显示 */
    public int placeholderResId;

    final String key() {
        return scheme + "://" + path + "@" + width + "x" + height;
    }
}
