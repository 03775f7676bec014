// Stand-in for pdf.writer.document.PdfRect (a PDF writer library): a page rectangle in points.
package pdf.writer.document;

public class PdfRect {
    final float left, bottom, right, top;

    public PdfRect(float left, float bottom, float right, float top) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return top - bottom;
    }
}
