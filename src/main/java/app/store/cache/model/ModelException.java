package app.store.cache.model;

/**
 * Failure of a DocumentPipeline operation.
 */
public class ModelException extends Exception {
    public ModelException(String message) {
        super(message);
    }
}
