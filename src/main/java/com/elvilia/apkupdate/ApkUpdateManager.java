/*
 * Creates on first use a single manager that sets the games folder in the app's private files
 * directory and makes it, then writes a game's version there as UTF-8 text, one file per name.
 */
package com.elvilia.apkupdate;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One instance. Creating it sets BASE_PATH, the folder the game zips unpack into.
 */
public class ApkUpdateManager {
    private static ApkUpdateManager apkUpdateManager = null;

    /**
     * Null until getInstance has run once, so writeVersionFile and any path built from it need
     * getInstance first.
     */
    public static String BASE_PATH;

    private ApkUpdateManager(Context context) {
        BASE_PATH = context.getFilesDir().getAbsolutePath() + File.separator + "games";
        new File(BASE_PATH).mkdirs();
    }

    public static synchronized ApkUpdateManager getInstance(Context context) {
        // Later calls ignore their Context and return the first instance.
        if (apkUpdateManager == null) {
            apkUpdateManager = new ApkUpdateManager(context);
        }
        return apkUpdateManager;
    }

    /**
     * Keeps the version of an installed zip as text in BASE_PATH/fileName.
     */
    public void writeVersionFile(String fileName, int version) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(BASE_PATH, fileName));
        try {
            out.write(String.valueOf(version).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
