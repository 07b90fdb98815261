// Stand-in for CompressHelper (com.nanchen.compresshelper): scales an image down and saves it as a JPEG in the cache.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {

    /**
     * Power-of-two sampling only brings the longer side to 1280 or less (a 4000 px side is sampled
     * by 4 to 1000); the library's default fits images within 720 by 960.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;

    private CompressHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CompressHelper getDefault(Context context) {
        return new CompressHelper(context);
    }

    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return file;
        }
        int sample = 1;
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        File out = new File(dir, name + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            stream.flush();
        } catch (IOException e) {
            return file;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return out;
    }
}
