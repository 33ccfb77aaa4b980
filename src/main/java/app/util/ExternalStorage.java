/*
 * Collects candidate storage roots: the primary external storage first, then each writable mount
 * point found in /proc/mounts that uses a vfat or fuse filesystem under /storage or /mnt.
 */
package app.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the mounted storage folders (for Android releases without Context.getExternalFilesDirs).
 */
public class ExternalStorage {

    public static List<File> getStorageDirs() {
        List<File> dirs = new ArrayList<>();
        // The primary directory is added before scanning, so it always heads the list and is the
        // only entry when the scan finds nothing.
        dirs.add(Environment.getExternalStorageDirectory());
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each /proc/mounts line reads: device, mount point, filesystem type, and so on.
                // Index 1 is the path and index 2 is the type.
                String[] parts = line.split(" ");
                if (parts.length > 2 && (parts[2].equals("vfat") || parts[2].startsWith("fuse"))
                        && (parts[1].startsWith("/storage") || parts[1].startsWith("/mnt"))) {
                    File dir = new File(parts[1]);
                    // contains compares File paths, so a mount at an already-listed path, such as
                    // the primary folder, is not added twice.
                    if (dir.canWrite() && !dirs.contains(dir)) dirs.add(dir);
                }
            }
        } catch (IOException ignored) {
        }
        return dirs;
    }
}
