/*
 * Wraps java.io.File for media paths: exists returns false for a null or empty path, while the
 * other methods use the path as given.
 */
package util;

import java.io.File;

/**
 * Files of downloaded media on the device.
 */
public class MediaStoreUtils {
    public static boolean exists(String path) {
        return StringUtils.isNotEmpty(path) && new File(path).exists();
    }

    public static long getSize(String path) {
        return new File(path).length();
    }

    public static void delete(String path) {
        new File(path).delete();
    }

    public static void createFolder(String path) {
        new File(path).mkdirs();
    }
}
