/*
 * Builds the absolute path of the app's internal files folder with a trailing separator, so
 * callers can append a file name directly.
 */
package app.shared.core.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * The folder that holds phrasebook.db (app-private storage), ending with a separator.
     */
    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
