/*
 * Decodes picture bytes into bitmaps, shrinks or rotates them, and encodes the result as PNG.
 * preparePicture reads only the dimensions first, decodes at a power-of-two subsample, then scales
 * exactly to the pixel limit.
 */
package com.briverex.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import app.core.PictureTool;

import java.io.ByteArrayOutputStream;

/**
 * Picture operations with android.graphics; every result is a PNG.
 */
public class AndroidPictureTool implements PictureTool {

    @Override
    public byte[] preparePicture(byte[] data, int maxPixels) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are allocated.
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        // Decoding at a power-of-two fraction first keeps large photos from filling the memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving still exceeds maxPixels. Example:
        // 4000x3000 with a limit of 1000000 gives 2000x1500 = 3000000, too many, so the size
        // becomes 2; 1000x750 fits, so decoding uses 2.
        while ((long) (bounds.outWidth / (options.inSampleSize * 2)) * (bounds.outHeight / (options.inSampleSize * 2)) > maxPixels) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(data, options);
        long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
        if (pixels > maxPixels) {
            // The square root shrinks both sides so the area meets the limit: 2000x1500 to 1000000
            // gives about 0.577, so 1154x866.
            double factor = Math.sqrt((double) maxPixels / pixels);
            // Truncation keeps the area at or under the limit; max(1) keeps a side from reaching
            // zero.
            int width = Math.max(1, (int) (bitmap.getWidth() * factor));
            int height = Math.max(1, (int) (bitmap.getHeight() * factor));
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return png(bitmap);
    }

    @Override
    public byte[] rotateLeft(byte[] data) {
        return rotate(data, -90);
    }

    @Override
    public byte[] rotateRight(byte[] data) {
        return rotate(data, 90);
    }

    private byte[] rotate(byte[] data, int degrees) {
        Bitmap bitmap = decode(data, new BitmapFactory.Options());
        Matrix matrix = new Matrix();
        // Positive degrees turn clockwise, hence rotateRight passes 90 and rotateLeft -90.
        matrix.postRotate(degrees);
        return png(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    private static Bitmap decode(byte[] data, BitmapFactory.Options options) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // decodeByteArray returns null for bytes it cannot read.
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture");
        }
        return bitmap;
    }

    public static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
