// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.b;

import java.util.concurrent.Executor;

/**
 * Subscriber: registers handlers for an event type.
 */
public interface d {

    /**
     * Subscribes the handler to the type; it runs on the given executor.
     */
    <T> void a(Class<T> type, Executor executor, b_2<? super T> handler);

    /**
     * Subscribes the handler to the type; it runs on the hub's default executor.
     */
    <T> void a(Class<T> type, b_2<? super T> handler);
}
