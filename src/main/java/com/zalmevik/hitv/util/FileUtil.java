package com.zalmevik.hitv.util;

import java.io.File;

public class FileUtil {

    /**
     * Deletes everything inside the folder (the folder itself stays); a file is deleted.
     */
    public static void deleteDownloadFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children == null) {
            file.delete();
            return;
        }
        for (File child : children) {
            deleteDownloadFile(child);
            child.delete();
        }
    }
}
