/*
 * Declares one contract of seven operations that each take a Context and a parent Element and
 * return a Value of unspecified element type, so callers must cast or inspect the result. The
 * process, transform, convert, apply, resolve and evaluate operations each receive a matching spec
 * object, a listener and an items value, while collect needs only a target.
 */
package app.core.engine.tree.handler;

import app.core.engine.tree.CollectTarget;
import app.core.engine.tree.Context;
import app.core.engine.tree.Element;
import app.core.engine.tree.Listeners;
import app.core.engine.tree.Specs;
import app.core.engine.tree.Value;

public interface Handler {

    /**
     * Items and extras are both Value<Object> and sit next to each other, so passing them in the
     * wrong order still compiles. Check the argument order when calling process or transform.
     */
    Value<?> process(Context context,
                                                Specs.ProcessSpec option,
                                                Element parent,
                                                Value<Object> items,
                                                Listeners.Listener listener,
                                                Value<Object> extras);

    Value<?> transform(Context context,
                                                  Specs.TransformSpec option,
                                                  Element parent,
                                                  Value<Object> items,
                                                  Listeners.Listener listener,
                                                  Value<Object> extras);

    /**
     * Unlike process and transform, the listener comes before items here and there is no extras
     * argument. The same order holds for apply, resolve and evaluate.
     */
    Value<?> convert(Context context,
                                                Specs.ConvertSpec option,
                                                Element parent,
                                                Listeners.Listener listener,
                                                Value<Object> items);

    Value<?> apply(Context context,
                                              Specs.ApplySpec source,
                                              Element parent,
                                              Listeners.Listener listener,
                                              Value<Object> items);

    Value<?> resolve(Context context,
                                              Specs.ResolveSpec resolver,
                                              Element parent,
                                              Listeners.Listener listener,
                                              Value<Object> items);

    /**
     * This is the only operation that takes no listener and no items value.
     */
    Value<?> collect(Context context,
                                            CollectTarget target,
                                            Element parent);

    Value<?> evaluate(Context context,
                                             Specs.EvaluateSpec option,
                                             Element parent,
                                             Listeners.Listener listener,
                                             Value<Object> items);

}
