// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.components;

/**
 * The container's shared instance lookup, written once on top of its provider lookup.
 */
public final class c_2 {

    private c_2() {
        throw new IllegalStateException("Utility class can not be instantiated");
    }

    /**
     * The instance the container provides for the interface, or null when nothing provides it.
     */
    public static <T> T a(b_2 container, Class<T> anInterface) {
        com.google.firebase.c.a_2<T> provider = container.b(anInterface);
        if (provider == null) {
            return null;
        }
        return provider.a();
    }
}
