package app.core.engine.model;

/**
 * A Option of the engine model, handed to the Processor hooks.
 */
public class Option {
}
