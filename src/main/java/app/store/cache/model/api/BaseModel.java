package app.store.cache.model.api;

/**
 * Common base of the models the DocumentPipeline operations return.
 */
public interface BaseModel {
}
