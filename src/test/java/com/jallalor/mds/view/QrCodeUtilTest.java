package com.jallalor.mds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeUtilTest {
    // 版本 1、纠错 M、掩码 0 的 "HELLO"（字节模式），与参考编码器的输出逐模块一致
    private static final String HELLO_MASK0 = "111111100111001111111,100000101011001000001,101110100010001011101,"
            + "101110100011001011101,101110101010101011101,100000100110101000001,111111101010101111111,"
            + "000000000101100000000,101010100101000010010,101010000110001000010,000001100110100011111,"
            + "101011010110001000010,011001110110101010100,000000001011010100110,111111100001011100111,"
            + "100000100011110110000,101110101011011100111,101110100100001100110,101110101010100010101,"
            + "100000100110001010010,111111101010101100111";

    @Test
    public void encodesBytesWithEccAndFormatBitsLikeTheStandard() {
        StringBuilder sb = new StringBuilder();
        for (boolean[] row : QrCodeUtil.encode("HELLO", 0)) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            for (boolean dark : row) {
                sb.append(dark ? '1' : '0');
            }
        }
        assertEquals(HELLO_MASK0, sb.toString());
        // 版本随内容增长：300 字节需要版本 13（69 x 69），超过版本 40 的容量时为 null
        assertEquals(69, QrCodeUtil.encode(new String(new char[300]).replace('\0', 'x'), -1).length);
        assertNull(QrCodeUtil.encode(new String(new char[2400]).replace('\0', 'x'), -1));
    }

    @Test
    public void bitmapHasQuietZoneAndNothingForEmptyContent() {
        Bitmap bitmap = QrCodeUtil.createQrBitmap("HELLO", null);
        assertEquals((21 + 8) * 8, bitmap.getWidth());
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0));
        assertEquals(Color.BLACK, bitmap.getPixel(4 * 8, 4 * 8));
        assertNull(QrCodeUtil.createQrCode("", null));
    }
}
