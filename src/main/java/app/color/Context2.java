package app.color;

/**
 * The context an event is handled in.
 */
public interface Context2 {
}
