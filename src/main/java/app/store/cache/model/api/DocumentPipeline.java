/*
 * Defines a Stage that maps a PdfDocumentWriter to nine different result types, each call able to
 * throw ModelException. It also holds a default implementation that keeps a CacheEntry in a
 * mutable field. That field is set by the constructor or setEntry and read back by getEntry. Every
 * operation in the default class returns null whatever writer it is given.
 */
package app.store.cache.model.api;

import app.store.cache.model.CacheEntry;
import app.store.cache.model.ModelException;
import app.store.cache.model.PdfDocumentWriter;

public interface DocumentPipeline extends Stage {

    CacheModel openWriter(PdfDocumentWriter writer) throws ModelException;

    Result writeDocument(PdfDocumentWriter writer) throws ModelException;

    Section renderPage(PdfDocumentWriter writer) throws ModelException;

    Block appendPage(PdfDocumentWriter writer) throws ModelException;

    AccountContract loadAccount(PdfDocumentWriter writer) throws ModelException;

    DocumentWriter copyWriter(PdfDocumentWriter writer) throws ModelException;

    Cache wrapPipeline(PdfDocumentWriter writer) throws ModelException;

    Handle flushBuffer(PdfDocumentWriter writer) throws ModelException;

    Bundle finishDocument(PdfDocumentWriter writer) throws ModelException;

    /**
     * Nested in an interface, this class is implicitly public and static, so new
     * DocumentPipeline.DefaultDocumentPipeline(entry) works without an outer instance.
     */
    class DefaultDocumentPipeline implements DocumentPipeline {
        /**
         * Protected so subclasses can read or swap it directly; nothing rejects null, so readers
         * of getEntry must allow for it.
         */
        protected CacheEntry entry;
        public DefaultDocumentPipeline(CacheEntry entry) {
            this.entry = entry;
        }

        @Override
        public CacheEntry getEntry() {
            return this.entry;
        }

        @Override
        public void setEntry(CacheEntry entry) {
            this.entry = entry;
        }

        /**
         * Returns null without reading writer or entry, as do the eight methods below, so callers
         * must null-check each result.
         */
        @Override
        public CacheModel openWriter(PdfDocumentWriter writer) throws ModelException {
            return null;
        }

        @Override
        public Result writeDocument(PdfDocumentWriter writer) throws ModelException {
            return null;
        }

        @Override
        public Section renderPage(PdfDocumentWriter writer) throws ModelException {
            return null;
        }

        @Override
        public Block appendPage(PdfDocumentWriter writer) throws ModelException {
            return null;
        }

        @Override
        public AccountContract loadAccount(PdfDocumentWriter writer) throws ModelException {
            return null;
        }

        @Override
        public DocumentWriter copyWriter(PdfDocumentWriter writer) throws ModelException {
            return null;
        }

        @Override
        public Cache wrapPipeline(PdfDocumentWriter writer) throws ModelException {
            return null;
        }

        @Override
        public Handle flushBuffer(PdfDocumentWriter writer) throws ModelException {
            return null;
        }

        @Override
        public Bundle finishDocument(PdfDocumentWriter writer) throws ModelException {
            return null;
        }
    }
}
