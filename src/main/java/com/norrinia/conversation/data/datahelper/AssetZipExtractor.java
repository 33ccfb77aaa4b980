/*
 * Utility for streaming data: copyStream moves every byte from an input to an output in 1024-byte
 * chunks and then closes both streams, while openZipStream wraps a stream as a zip reader
 * positioned at its first entry, or returns null when the archive has no entry.
 */
package com.norrinia.conversation.data.datahelper;

import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class AssetZipExtractor {

    /**
     * tag for logging
     */
    private static final String LOG_TAG = SQLiteAssetHelper.class.getSimpleName();

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final byte[] buf = new byte[1024];
        int len;
        // The loop ends when read returns -1 at end of stream; a zero-length read would also end
        // it.
        while ((len = is.read(buf)) > 0) {
            os.write(buf, 0, len);
        }
        os.flush();
        os.close();
        is.close();
    }

    public static ZipInputStream openZipStream(InputStream is) throws IOException {
        ZipInputStream zis = new ZipInputStream(is);
        // Advancing to the first entry is what lets the returned stream read that entry's bytes.
        ZipEntry ze = zis.getNextEntry();
        if (ze != null) {
            Log.w(LOG_TAG, "extracting file: '" + ze.getName() + "'...");
        }
        else {
            return null;
        }
        return zis;
    }
}
