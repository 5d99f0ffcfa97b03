/*
 * Static helpers for file paths and storage: splitting a name from its extension, listing storage
 * volumes through reflection, deleting folder trees, creating files or folders, and reading StatFs
 * block counts. getVolumePaths uses getStorageStats to drop volumes under 128MB, and createFile
 * makes callers wait on one shared lock object.
 */
package com.lb.library;

import android.content.Context;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具类
 */
public final class FileUtils {

    /** 文件锁对象 */
    private static final Object lock = new Object();

    /**
     * 获取不带扩展名的文件名
     */
    public static String getFileNameWithoutExtension(String file) {
        // Null or empty input comes back unchanged. For "/sdcard/a.tar.gz" the last separator is
        // at 7 and the last dot at 13, giving "a.tar"; a dot before the last separator, as in
        // "/a.b/c", is ignored and "c" is returned.
        if (!TextUtils.isEmpty(file)) {
            int lastSeparator = file.lastIndexOf(File.separator);
            // A trailing separator counts as none, so "dir/" comes back whole as "dir/".
            if (lastSeparator < 0 || lastSeparator == file.length() - 1) {
                lastSeparator = -1;
            }
            int lastDot = file.lastIndexOf(".");
            if (lastDot <= lastSeparator) {
                lastDot = file.length();
            }
            file = file.substring(lastSeparator + 1, lastDot);
        }
        return file;
    }

    /**
     * 获取卷的路径
     * <p>
     * 只返回总容量不小于128MB的卷
     */
    public static List<String> getVolumePaths(Context context) {
        String[] paths = null;
        StorageManager sm =
                ((StorageManager) context.getSystemService(Context.STORAGE_SERVICE));
        try {
            // getVolumePaths is called by name through reflection; any failure leaves paths null
            // and the result empty.
            paths =
                    (String[]) sm.getClass().getMethod("getVolumePaths")
                            .invoke(sm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> result = new ArrayList<String>();
        if (paths != null) {
            for (String path : paths) {
                // 128MB
                if (getStorageStats(path).totalSize >= 134217728L) {
                    result.add(path);
                }
            }
        }
        return result;
    }

    /**
     * Children are removed depth first before their folder, since File.delete fails on a non-empty
     * folder. Missing or non-writable entries are skipped, and the result of delete is not
     * checked.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists() && file.canWrite()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * 创建文件
     */
    public static void createFile(String filePath, boolean recreate) {
        synchronized (lock) {
            File path = new File(filePath);
            // A trailing separator marks the path as a folder to make rather than a plain file.
            boolean isFolder = filePath.endsWith(File.separator);
            // An existing entry is left alone unless recreate is set; then it is deleted and made
            // again below.
            if (path.exists()) {
                if (recreate) {
                    path.delete();
                } else {
                    return;
                }
            }
            // A path with no parent gives null here: there is no folder to make.
            File folder = path.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            try {
                if (isFolder) {
                    // mkdir is enough because the parent folders were made just above.
                    path.mkdir();
                } else {
                    path.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取文件的扩展名（包含点）
     */
    public static String getFileExtension(String file) {
        // Returns the text from the last dot on, e.g. ".gz" for "a.tar.gz"; no dot, a dot at index
        // 0 as in ".bashrc", or a trailing dot gives "".
        if (!TextUtils.isEmpty(file) && file.contains(".")) {
            int p = file.lastIndexOf('.');
            if (p > 0 && p < file.length() - 1) {
                return file.substring(p);
            }
        }
        return "";
    }

    /**
     * 获取目录的存储状态
     * 
     * @param path 路径
     */
    public static StorageStats getStorageStats(String path) {
        StorageStats sizes = new StorageStats();
        try {
            // Each size is a block count times the block size, and used is total minus available.
            // An exception, e.g. for an unreadable path, leaves the fields as they were.
            StatFs stat = new StatFs(path);
            @SuppressWarnings("deprecation")
            long blockSize = stat.getBlockSize();
            @SuppressWarnings("deprecation")
            long availableBlocks = stat.getAvailableBlocks();
            sizes.availableSize = availableBlocks * blockSize;
            @SuppressWarnings("deprecation")
            long totalBlocks = stat.getBlockCount();
            sizes.totalSize = totalBlocks * blockSize;
            sizes.usedSize = sizes.totalSize - sizes.availableSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizes;
    }

}
