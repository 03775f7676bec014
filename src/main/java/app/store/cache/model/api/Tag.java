/*
 * Declares an empty interface with no methods and no supertype.
 */
package app.store.cache.model.api;

public interface Tag {
}
