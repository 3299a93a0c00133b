/*
 * Decodes an image from the app's assets in two passes. The first reads only the dimensions. The
 * second decodes the pixels with a power-of-two sample size chosen so the larger side lands near
 * decodeSize. An IOException yields null.
 */
package com.meldaro.kids.math.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static Bitmap decodeFile(String fileName, float decodeSize, AssetManager assets) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels. The
            // stream is closed here and reopened later because this pass consumes it.
            opts.inJustDecodeBounds = true;
            InputStream ins = assets.open(fileName);
            BitmapFactory.decodeStream(ins, null, opts);
            ins.close();

            int scale = 1;
            // Rounds log2(maxSide / decodeSize) to the nearest integer. For example, with
            // decodeSize 256 and a 1000x600 image: log2(3.91) = 1.97 rounds to 2, scale is 4, and
            // the result is 250x150. Because the exponent is rounded rather than raised, a
            // 700-pixel side with 256 gives scale 2 and 350 pixels, larger than decodeSize.
            if (decodeSize > 0 && (opts.outHeight > decodeSize || opts.outWidth > decodeSize)) {
                scale = (int) Math.pow(2, (int) Math.round(Math.log(decodeSize /
                        (double) Math.max(opts.outHeight, opts.outWidth)) / Math.log(0.5)));
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            o2.inPurgeable = true;
            o2.inInputShareable = true;
            ins = assets.open(fileName);
            try {
                bitmap = BitmapFactory.decodeStream(ins, null, o2);
            } catch (OutOfMemoryError oome) {
                // Retries once at half the resolution, on a fresh stream since the failed decode
                // consumed this one; a second OutOfMemoryError propagates.
                o2.inSampleSize = scale * 2;
                ins.close();
                ins = assets.open(fileName);
                bitmap = BitmapFactory.decodeStream(ins, null, o2);
            }
            ins.close();
        } catch (IOException e) {
            // do nothing
        }
        // Null when the asset could not be opened or read.
        return bitmap;
    }
}
