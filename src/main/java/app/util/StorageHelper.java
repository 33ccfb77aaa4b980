/*
 * Chooses a storage folder with enough free space and finds previously stored files in the same
 * places. getStorageDir picks a root from the app's external files dirs, the primary external
 * storage root and, when allowed, internal files, then creates the named folder under that root.
 * getStorageFileAt adds an optional subfolder and a file name on top of getStorageDir.
 * findFileWithMinSize probes each root in turn for an existing file of at least a given size.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.List;

public class StorageHelper {

    /**
     * Candidates are checked in order, and a later one that qualifies replaces an earlier one, so
     * the external storage root wins whenever it has enough free space. For example, with 5 MB
     * requested and both an app external dir and the root above that, the result is
     * root/<external_folder>. appOnly only enables the internal files fallback, which is used when
     * nothing else qualified. Returns null if the folder cannot be created.
     */
    @SuppressLint("NewApi")
    public static File getStorageDir(Context context,
                                      String external_folder,
                                      long size_requested,
                                      boolean appOnly) {
        if (context == null || external_folder == null) {
            return null;
        }

        File dir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File[] folders = context.getExternalFilesDirs(null);
            if (folders == null) {
                dir = null;
            } else {
                for (File folder : folders) {
                    if (folder == null) {
                        continue;
                    }
                    long freeSpace = folder.getFreeSpace();
                    // Free space must be strictly greater than the request; an equal amount does
                    // not qualify.
                    if (freeSpace > size_requested) {
                        dir = folder;
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            List<File> folders = ExternalStorage.getStorageDirs();
            if (folders == null) {
                dir = null;
            } else {
                for (File folder : folders) {
                    if (folder == null) {
                        continue;
                    }
                    long freeSpace = folder.getFreeSpace();
                    if (freeSpace > size_requested) {
                        dir = folder;
                    }
                }
            }
        }
        File externalStorage = Environment.getExternalStorageDirectory();
        if (externalStorage != null) {
            long freeSpace = externalStorage.getFreeSpace();
            if (freeSpace > size_requested) {
                dir = externalStorage;
            }
        }
        if (dir == null && appOnly) {
            File file = context.getFilesDir();
            if (file != null) {
                long freeSpace = file.getFreeSpace();
                if (freeSpace > size_requested) {
                    dir = file;
                }
            }
        }
        if (dir != null) {
            dir = new File(dir, external_folder);
            if (!dir.exists()) {
                boolean created = dir.mkdirs();
                if (!created) {
                    return null;
                }
            }
        }
        return dir;
    }

    /**
     * A minimum size of 1 treats files that exist but are empty as missing.
     */
    public static File findFile(Context context, String folder, String fileName) {
        return StorageHelper.findFileWithMinSize(context, folder, fileName, 1);
    }

    @SuppressLint("NewApi")
    public static File findFileWithMinSize(Context context, String folder, String fileName, long minSize) {
        if (context == null || folder == null || fileName == null) {
            return null;
        }
        // Try the app's external files directories
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File[] folders = context.getExternalFilesDirs(null);
            if (folders != null) {
                for (File f : folders) {
                    if (f == null) continue;
                    File file = new File(f.getAbsoluteFile() + File.separator + folder + File.separator + fileName);
                    if (file.exists() && file.length() >=  minSize) {
                        return file;
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            List<File> folders = ExternalStorage.getStorageDirs();
            for (File f : folders) {
                if (f == null) continue;
                File file = new File(f.getAbsoluteFile() + File.separator + folder + File.separator + fileName);
                if (file.exists() && file.length() >=  minSize) {
                    return file;
                }
            }
        }

        // Try the external storage directory
        File androidDir = Environment.getExternalStorageDirectory();
        if (androidDir != null) {
            File file = new File(androidDir.getAbsoluteFile() + File.separator + folder + File.separator + fileName);
            if (file.exists() && file.length() >=  minSize) {
                return file;
            }
        }

        // Try the application files directory
        File androidFiles = context.getFilesDir();
        if (androidFiles != null) {
            File file = new File(androidFiles.getAbsoluteFile() + File.separator + folder + File.separator + fileName);
            if (file.exists() && file.length() >=  minSize) {
                return file;
            }
        }

        return null;
    }

    /**
     * minimumSpace becomes the free-space request, and a null or empty subFolder puts the file
     * directly in the folder. Only directories are created; the returned file is not.
     */
    public static File getStorageFileAt(Context context, long minimumSpace, String folder, String subFolder, String name, boolean appOnly) {
        File folderFile = StorageHelper.getStorageDir(context, folder, minimumSpace, appOnly);
        if (folderFile == null) return null;
        if (subFolder != null && !subFolder.equals("")) {
            folderFile = new File(folderFile.getAbsolutePath() + File.separator + subFolder);
        }
        if (!folderFile.exists()) {
            boolean created = folderFile.mkdirs();
            if (!created) return null;
        }
        return new File(folderFile, name);
    }
}
