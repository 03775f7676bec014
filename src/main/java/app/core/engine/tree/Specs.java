package app.core.engine.tree;

/**
 * The option types that tell a Handler operation what to do.
 */
public final class Specs {
    private Specs() {
    }

    public interface ProcessSpec {
    }

    public interface TransformSpec {
    }

    public interface ConvertSpec {
    }

    public interface ApplySpec {
    }

    public interface ResolveSpec {
    }

    public interface EvaluateSpec {
    }
}
