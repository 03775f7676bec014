// Stand-in for pdf.writer.document.PdfWriterException (a PDF writer library): a document could not be built.
package pdf.writer.document;

public class PdfWriterException extends Exception {
    public PdfWriterException(String message) {
        super(message);
    }
}
