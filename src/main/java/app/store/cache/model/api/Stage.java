package app.store.cache.model.api;

/**
 * A stage that works on one cache entry.
 */
public interface Stage {
    app.store.cache.model.CacheEntry getEntry();

    void setEntry(app.store.cache.model.CacheEntry entry);
}
