// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.c;

/**
 * Provider of an instance.
 */
public interface a_2<T> {

    T a();
}
