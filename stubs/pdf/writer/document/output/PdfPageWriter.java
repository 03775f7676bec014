// Stand-in for pdf.writer.document.output.PdfPageWriter (a PDF writer library): binds a document to the stream it is
// written to.
package pdf.writer.document.output;

import java.io.OutputStream;

import pdf.writer.document.PdfDocumentWriter;
import pdf.writer.document.PdfWriterException;

public final class PdfPageWriter {
    private PdfPageWriter() {
    }

    public static void render(PdfDocumentWriter document, OutputStream out) throws PdfWriterException {
        if (out == null) throw new PdfWriterException("no output stream");
        document.setOutput(out);
    }
}
