package com.dorrorel.activity.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class FileUtil {

    /**
     * Root of the shared storage.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * The app's own folder on the shared storage.
     */
    public static final String APP_DIR = SDCARD_PATH + File.separator + "dorrorel";

    private FileUtil() {
    }

    public static boolean checkFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Creates the app's folder on the shared storage when it is missing.
     */
    public static boolean createXcarDir() {
        File dir = new File(APP_DIR);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes file, and a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
