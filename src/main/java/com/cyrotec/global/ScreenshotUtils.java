package com.cyrotec.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture of a view and stores it as a JPEG in the app's screenshot folder, which the
 * app's FileProvider (files path) shares.
 */
public class ScreenshotUtils {

    /**
     * Draws the view into a bitmap of its size; null while the view has not been laid out.
     */
    public static Bitmap getScreenShot(View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Writes bm as a JPEG named fileName into saveFilePath, replacing any earlier file.
     */
    public static File store(Bitmap bm, String fileName, File saveFilePath) {
        File file = new File(saveFilePath, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The screenshot folder in the app's files directory, created if needed.
     */
    public static File getMainDirectoryName(Context context) {
        File mainDir = new File(context.getFilesDir(), "screenshots");
        if (!mainDir.exists()) {
            mainDir.mkdirs();
        }
        return mainDir;
    }
}
