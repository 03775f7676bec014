package app.core.engine.model;

/**
 * A value holder the Processor hooks pass along and may replace.
 */
public class Box<T> {
}
