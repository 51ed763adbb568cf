package com.brariro.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Files for profile photos.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * A new empty file for the camera to write into, under the paths the FileProvider shares:
     * Pictures in the app's external files dir, or in its files dir when there is no external
     * storage.
     */
    public static File createImageFileForCamera(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
        }
        return File.createTempFile("photo_", ".jpg", dir);
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
