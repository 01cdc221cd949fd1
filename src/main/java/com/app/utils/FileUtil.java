/*
 * Encodes a file as base64. It copies the stream into memory in 8 KB chunks and then encodes the
 * whole buffer in one call.
 */
package com.app.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    /**
     * The file's bytes in base64 on one line, or null when it cannot be read.
     */
    public static String image2base64(String path) {
        // Returns early on a null path, because FileInputStream would throw NullPointerException,
        // which the catch below does not handle.
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read gives -1 at the end of the stream, and 0 only for an empty buffer, which cannot
            // happen with this one.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
