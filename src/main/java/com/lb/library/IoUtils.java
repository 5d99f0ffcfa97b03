/*
 * Stream helpers: writeStringToFile wraps a string's bytes in an in-memory stream, appends them to
 * a file through copyStream, and closes both streams with closeQuietly whatever happens.
 */
package com.lb.library;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IO工具类
 */
public final class IoUtils {

    /**
     * Close errors are printed and swallowed so this can run in finally blocks; null does nothing.
     */
    public static final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyStream(InputStream in,
            OutputStream out) throws IOException {
        if (in != null && out != null) {
            // Copies in 1024-byte chunks until read returns -1, writing only the count actually
            // read. A null stream makes it do nothing, and neither stream is closed here.
            byte[] buffer = new byte[1024];
            int count = -1;
            while (true) {
                count = in.read(buffer);
                if (count == -1) {
                    break;
                }
                out.write(buffer, 0, count);
            }
            out.flush();
        }
    }

    /**
     * String追加保存到文件
     * 
     * @param content 内容
     * @param file 文件
     * @return 是否成功
     */
    public static boolean writeStringToFile(String content,
            File file) {
        boolean success = true;
        InputStream in = null;
        OutputStream out = null;
        // Bytes use the platform default charset. The file is opened in append mode, so repeated
        // calls add to it rather than replace it.
        byte[] buf = content.getBytes();
        try {
            in = new ByteArrayInputStream(buf);
            out = new FileOutputStream(file, true);
            copyStream(in, out);
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return success;
    }

}
