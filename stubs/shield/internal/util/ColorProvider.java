// Stand-in for shield.internal.util.ColorProvider (an app-protection library): keeps the set of registered guarded
// classes; nothing else is guarded on this host.
package shield.internal.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ColorProvider {
    private static final Set<Class<?>> REGISTERED = Collections.synchronizedSet(new HashSet<>());
    private final Class<?> mClass;

    private ColorProvider(Class<?> c) {
        mClass = c;
    }

    public static ColorProvider forClass(Class<?> c) {
        return new ColorProvider(c);
    }

    public void register() {
        REGISTERED.add(mClass);
    }
}
