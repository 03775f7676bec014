package app.core.engine.model.processing;

/**
 * A key the Processor's resolveKey hook passes along and may replace.
 */
public class Key {
}
