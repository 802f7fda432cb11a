package com.tordevex.tordevex.utility;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the application on external storage.
 */
public class KJFileUtil {

    /**
     * The folder folderName (may contain "/") under the external storage directory, created
     * when missing. A folder that cannot be created is still returned.
     */
    public static File getSaveFolder(String folderName) {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
