// Stand-in for pdf.writer.document.PdfDocumentWriter (a PDF writer library): builds a PDF of pages of the given size,
// each showing its images scaled to the page width from the top, and writes it to the stream given to PdfPageWriter
// when closed.
package pdf.writer.document;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.Deflater;

public class PdfDocumentWriter {
    private final PdfRect mPageSize;
    private final List<List<PdfImage>> mPages = new ArrayList<>();
    private OutputStream mOut;
    private boolean mOpen;

    public PdfDocumentWriter(PdfRect pageSize) {
        mPageSize = pageSize;
    }

    public void setOutput(OutputStream out) {
        mOut = out;
    }

    public void open() {
        mOpen = true;
    }

    public void newPage() throws PdfWriterException {
        if (!mOpen) throw new PdfWriterException("The document is not open.");
        mPages.add(new ArrayList<>());
    }

    public void addImage(PdfImage image) throws PdfWriterException {
        if (!mOpen) throw new PdfWriterException("The document is not open.");
        if (mPages.isEmpty()) mPages.add(new ArrayList<>());
        int index = image.pageIndex > 0 ? image.pageIndex - 1 : mPages.size() - 1;
        if (index >= mPages.size()) throw new PdfWriterException("No page " + image.pageIndex);
        mPages.get(index).add(image);
    }

    /** Writes the document to the output and closes it. */
    public void close() throws IOException {
        if (!mOpen) return;
        mOpen = false;
        if (mOut == null) return;
        if (mPages.isEmpty()) mPages.add(new ArrayList<>());
        float pw = Math.max(1, mPageSize.getWidth()), ph = Math.max(1, mPageSize.getHeight());
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(pdf, "%PDF-1.4\n");
        int nextObj = 3;
        StringBuilder kids = new StringBuilder();
        List<byte[]> bodies = new ArrayList<>();
        for (List<PdfImage> page : mPages) {
            int pageObj = nextObj++, contentObj = nextObj++;
            StringBuilder res = new StringBuilder(), content = new StringBuilder();
            float y = ph;
            for (int i = 0; i < page.size(); i++) {
                PdfImage img = page.get(i);
                int imgObj = nextObj++;
                float h = pw * img.height / Math.max(1, img.width);
                y -= h;
                res.append(String.format(Locale.US, "/Im%d %d 0 R ", i, imgObj));
                content.append(String.format(Locale.US, "q %.2f 0 0 %.2f 0 %.2f cm /Im%d Do Q\n", pw, h, y, i));
            }
            kids.append(pageObj).append(" 0 R ");
            bodies.add(obj(pageObj, String.format(Locale.US, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f] /Resources << /XObject << %s>> >> /Contents %d 0 R >>", pw, ph, res, contentObj)));
            bodies.add(stream(contentObj, "", content.toString().getBytes(StandardCharsets.US_ASCII)));
            for (int i = 0; i < page.size(); i++) {
                PdfImage img = page.get(i);
                byte[] data = img.jpeg ? img.data : deflate(img.data);
                String dict = String.format(Locale.US, "/Type /XObject /Subtype /Image /Width %d /Height %d /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /%s ",
                        img.width, img.height, img.jpeg ? "DCTDecode" : "FlateDecode");
                bodies.add(stream(contentObj + 1 + i, dict, data));
            }
        }
        offsets.add(pdf.size());
        write(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets.add(pdf.size());
        write(pdf, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + mPages.size() + " >>\nendobj\n");
        for (byte[] b : bodies) {
            offsets.add(pdf.size());
            pdf.write(b);
        }
        int xref = pdf.size();
        StringBuilder sb = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format(Locale.US, "%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(pdf, sb.toString());
        try (OutputStream out = mOut) {
            pdf.writeTo(out);
        }
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static byte[] obj(int n, String body) {
        return (n + " 0 obj\n" + body + "\nendobj\n").getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] stream(int n, String dict, byte[] data) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        write(b, n + " 0 obj\n<< " + dict + "/Length " + data.length + " >>\nstream\n");
        b.write(data);
        write(b, "\nendstream\nendobj\n");
        return b.toByteArray();
    }

    private static byte[] deflate(byte[] data) {
        Deflater d = new Deflater();
        d.setInput(data);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }
}
