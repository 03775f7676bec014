package app.core.engine.tree;

/**
 * Listener types of the Handler operations.
 */
public final class Listeners {
    private Listeners() {
    }

    public interface Listener {
    }
}
