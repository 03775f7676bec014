package app.color;

/**
 * An event handed to an EventHandler.
 */
public interface Event {
}
