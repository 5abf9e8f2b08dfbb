/*
 * Copies one file through an 8 KB buffer, asking an OnReplaceListener before it overwrites. Both
 * streams are closed by CloseUtils.closeIO, which skips the one that is still null when opening
 * failed.
 */
package com.calvenex.game.solitaire.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies src to dest, creating dest's folders. An existing dest is replaced only when the
     * listener agrees. Returns false when nothing was copied.
     */
    public static boolean copyFile(File src, File dest, OnReplaceListener listener) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        // A null listener means an existing dest is never overwritten.
        if (dest.exists() && (listener == null || !listener.onReplace())) {
            return false;
        }
        File parent = dest.getParentFile();
        // parent is null when dest has no folder part, and then no folder is created.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The finally block still runs after this return, so both streams are closed before
            // the caller gets true.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeIO(in, out);
        }
    }

    public interface OnReplaceListener {
        boolean onReplace();
    }
}
