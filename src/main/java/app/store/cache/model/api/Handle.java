package app.store.cache.model.api;

/**
 * The result type of one DocumentPipeline operation.
 */
public interface Handle extends BaseModel {
}
