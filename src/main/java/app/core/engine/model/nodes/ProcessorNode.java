package app.core.engine.model.nodes;

/**
 * A node of the engine model that a Processor hook resolves.
 */
public class ProcessorNode {
}
