package app.core.engine.tree;

/**
 * A value a Handler operation takes or returns.
 */
public class Value<T> {
}
