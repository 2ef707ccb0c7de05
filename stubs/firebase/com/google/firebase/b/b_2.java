// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.b;

/**
 * Event handler: receives the events of the type it is subscribed to.
 */
public interface b_2<T> {

    void a(a_2<T> event);
}
