package app.core.engine.tree;

/**
 * A CollectTarget of the engine tree, handed to the Handler operations.
 */
public class CollectTarget {
}
