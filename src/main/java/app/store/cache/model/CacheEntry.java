package app.store.cache.model;

/**
 * The cache entry a DocumentPipeline works on.
 */
public class CacheEntry {
}
