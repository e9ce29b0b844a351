package com.evsaren.patient;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import id.zelory.compressor.Compressor;

public class CompressImage {

    private static final String TAG = CompressImage.class.getSimpleName();

    /**
     * Compresses the image at the path into the app's cache and returns the copy's path. If it
     * can't be compressed, the original path comes back and that file is used as it is.
     */
    public static String handle(String imagePath, Context context) {
        try {
            return new Compressor(context).compressToFile(new File(imagePath)).getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "Image not compressed: " + e);
            return imagePath;
        }
    }
}
