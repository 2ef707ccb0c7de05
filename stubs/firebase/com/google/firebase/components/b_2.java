// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.components;

/**
 * Component container: hands out instances, and providers of instances, by interface.
 */
public interface b_2 {

    /**
     * The instance provided for the interface, or null when nothing provides it.
     */
    <T> T a(Class<T> anInterface);

    /**
     * The provider for the interface, or null when nothing provides it.
     */
    <T> com.google.firebase.c.a_2<T> b(Class<T> anInterface);
}
