// Stand-in for pdf.writer.document.PdfImage (a PDF writer library): an image for a page, kept as JPEG bytes when it
// is a JPEG (embedded as is) or else decoded to raw RGB.
package pdf.writer.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class PdfImage {
    final byte[] data;
    final boolean jpeg;
    final int width, height;
    int pageIndex;

    private PdfImage(byte[] data, boolean jpeg, int width, int height) {
        this.data = data;
        this.jpeg = jpeg;
        this.width = width;
        this.height = height;
    }

    public static PdfImage fromBytes(byte[] bytes) throws IOException, PdfWriterException {
        if (bytes == null || bytes.length < 4) throw new IOException("no image data");
        int[] size = jpegSize(bytes);
        if (size != null) return new PdfImage(bytes, true, size[0], size[1]);
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bmp == null) throw new PdfWriterException("unsupported image data");
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] rgb = new byte[w * h * 3];
        for (int i = 0; i < px.length; i++) {
            rgb[3 * i] = (byte) (px[i] >> 16);
            rgb[3 * i + 1] = (byte) (px[i] >> 8);
            rgb[3 * i + 2] = (byte) px[i];
        }
        return new PdfImage(rgb, false, w, h);
    }

    /** Width and height from a JPEG's start-of-frame marker; null when the bytes are not a JPEG. */
    static int[] jpegSize(byte[] b) {
        if ((b[0] & 0xff) != 0xFF || (b[1] & 0xff) != 0xD8) return null;
        int i = 2;
        while (i + 9 < b.length) {
            if ((b[i] & 0xff) != 0xFF) return null;
            int marker = b[i + 1] & 0xff;
            int len = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                int h = ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff);
                int w = ((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff);
                return new int[]{w, h};
            }
            i += 2 + len;
        }
        return null;
    }

    /** The 1-based page the image goes on (0: the current page). */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
