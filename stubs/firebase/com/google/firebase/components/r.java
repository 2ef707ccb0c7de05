// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/**
 * The container a component's factory sees: it hands out only what the component declared as
 * dependencies, taken from the runtime.
 */
final class r implements b_2 {

    private final Set<Class<?>> mAllowed = new HashSet<>();
    private final b_2 mDelegate;

    r(a_2<?> component, b_2 delegate) {
        for (f dependency : component.b()) {
            mAllowed.add(dependency.a());
        }
        mDelegate = delegate;
    }

    @Override
    public <T> T a(Class<T> anInterface) {
        return c_2.a(this, anInterface);
    }

    @Override
    public <T> com.google.firebase.c.a_2<T> b(Class<T> anInterface) {
        if (!mAllowed.contains(anInterface)) {
            throw new IllegalArgumentException(
                    String.format("Attempting to request an undeclared dependency %s.", anInterface));
        }
        return mDelegate.b(anInterface);
    }
}
