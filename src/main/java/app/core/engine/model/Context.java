package app.core.engine.model;

/**
 * A Context of the engine model, handed to the Processor hooks.
 */
public class Context {
}
