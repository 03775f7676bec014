/*
 * Declares an interface that adds nothing beyond what BaseModel declares.
 */
package app.store.cache.model.api;

public interface AccountContract extends BaseModel {
}
