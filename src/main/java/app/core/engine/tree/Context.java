package app.core.engine.tree;

/**
 * A Context of the engine tree, handed to the Handler operations.
 */
public class Context {
}
