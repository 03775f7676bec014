package app.color;

/**
 * Base type of the handlers that receive events.
 */
public interface Callback2 {
}
