/*
 * Builds absolute paths under Context.getFilesDir, the app's internal files folder, using the
 * Application kept by CommonApp.
 */
package com.westock.common.helper;

import com.westock.common.app.CommonApp;

import java.io.File;

/**
 * Paths of the files the app keeps in its private files folder.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** The full path of the named file in the app's files folder. */
    public static String getFilePath(String fileName) {
        if (CommonApp.getApplication() == null) {
            throw new IllegalStateException("the application is not created yet");
        }
        // Only the path is built; no file, and no folder named in fileName, is created.
        return new File(CommonApp.getApplication().getFilesDir(), fileName).getAbsolutePath();
    }
}
