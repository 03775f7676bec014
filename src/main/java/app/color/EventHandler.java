/*
 * Extends Callback2 with one handler taking a Context2, an Event and an int.
 */
package app.color;

public interface EventHandler extends Callback2 {
    void handle(Context2 ctx, Event e, int m);
}
