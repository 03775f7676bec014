package app.core.engine.model;

/**
 * A Item of the engine model, handed to the Processor hooks.
 */
public class Item {
}
