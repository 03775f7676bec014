/*
 * Shrinks an image read from a content Uri to fit within maxWidth × maxHeight and writes it to
 * outputFile in the given format and quality. The stream is opened twice. The first pass reads
 * only the bounds to choose a power-of-two sample size; the second decodes the sampled bitmap,
 * which is then scaled to fit exactly. An I/O or permission failure, or an image that cannot be
 * decoded, returns false.
 */
package com.jallalor.mds.storeInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩：按比例缩小到不超过 maxWidth × maxHeight，以 format 写入 outputFile
 */
public class ImageCompressor {

    public static class Options {
        public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        public int quality = 90;
        public int maxWidth;
        public int maxHeight;
        public Uri sourceUri;
        public File outputFile;
    }

    /**
     * @return 是否写出成功
     */
    public static boolean compress(Context context, Options options) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(options.sourceUri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return false;
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = 1;
            // Doubles the sample size while halving once more still keeps both sides at or above
            // the limits. For example, 4000×3000 with limits 1000×1000 stops at 2, because 3000/4
            // = 750 is below 1000, so the decode is about 2000×1500.
            while (bounds.outWidth / (decode.inSampleSize * 2) >= options.maxWidth
                    && bounds.outHeight / (decode.inSampleSize * 2) >= options.maxHeight) {
                decode.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(options.sourceUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, decode);
            }
            if (bitmap == null) {
                return false;
            }
            // Takes the tighter of the two ratios, capped at 1 so smaller images are never
            // enlarged. For 2000×1500 the ratio is 0.5, giving 1000×750, and each side is kept at
            // least 1 pixel.
            float scale = Math.min(1f, Math.min(options.maxWidth / (float) bitmap.getWidth(),
                    options.maxHeight / (float) bitmap.getHeight()));
            if (scale < 1f) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                // createScaledBitmap may return the same object, and that object must not be
                // recycled here.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            try (FileOutputStream out = new FileOutputStream(options.outputFile)) {
                return bitmap.compress(options.format, options.quality, out);
            } finally {
                bitmap.recycle();
            }
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
