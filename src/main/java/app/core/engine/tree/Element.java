package app.core.engine.tree;

/**
 * A Element of the engine tree, handed to the Handler operations.
 */
public class Element {
}
