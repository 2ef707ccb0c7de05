// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.components;

/**
 * Makes a component's instance from a container that hands out its declared dependencies.
 */
public interface ComponentFactory<T> {

    T create(b_2 container);
}
