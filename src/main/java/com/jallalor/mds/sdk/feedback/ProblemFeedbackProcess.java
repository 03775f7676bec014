/*
 * Encodes a bitmap as JPEG bytes, re-encoding at lower quality until the size limit is met or the
 * quality floor is reached.
 */
package com.jallalor.mds.sdk.feedback;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 问题反馈图片处理：上传前把照片压缩为 JPEG，质量逐步降低直到不超过 200KB（最低质量 10）。
 */
public final class ProblemFeedbackProcess {
    /**
     * Equals 204800 bytes; a result of exactly this size is accepted because the loop tests for
     * strictly greater.
     */
    static final int MAX_BYTES = 200 * 1024;

    private ProblemFeedbackProcess() {
    }

    public static byte[] compPhoto(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // At most eight more tries, at qualities 80 down to 10; e.g. 350 KB at 90 and 180 KB at 80
        // stops at 80. The stream is reset before each try, so only the last encoding is returned,
        // even when it is still over the limit at 10.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
