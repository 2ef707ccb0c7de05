// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.b;

/**
 * Publisher: hands an event to the handlers subscribed to its type.
 */
public interface c_2 {

    void a(a_2<?> event);
}
