package app.store.cache.model;

/**
 * The writer each DocumentPipeline operation acts on.
 */
public class PdfDocumentWriter {
}
