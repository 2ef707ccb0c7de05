/*
 * Keeps a concurrent map of handlers for each event type, with the executor each handler runs on,
 * and dispatches an event by submitting one task per handler registered for its `a()` type. Until
 * `a()` is first called, published events are queued instead. `a()` takes the queue under the
 * lock, sets the field to null so later events dispatch at once, then publishes the held events in
 * order. Registration and queue access lock on the instance; handler tasks are submitted outside
 * the lock.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.y;
import com.google.firebase.b.a_2;
import com.google.firebase.b.b_2;
import com.google.firebase.b.c_2;
import com.google.firebase.b.d;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Publish-subscribe hub that hands published events to the handlers registered for their type.
 * Events published before the pending queue is drained are held back until then.
 */
class n implements c_2, d {
    /**
     * Executor used for handlers registered without one.
     */
    private final Executor c;
    private final Map<Class<?>, ConcurrentHashMap<b_2<Object>, Executor>> a =
            new HashMap<>();
    private Queue<a_2<?>> b = new ArrayDeque<>();

    n(Executor executor) {
        this.c = executor;
    }

    private synchronized Set<Map.Entry<b_2<Object>, Executor>> b(
            a_2<?> event) {
        Map<b_2<Object>, Executor> handlers = a.get(event.a());
        if (handlers == null) {
            // An event whose type has no handlers is dropped without error.
            return Collections.EMPTY_SET;
        }
        // Entry set of a `ConcurrentHashMap`, so registrations during iteration do not throw
        // `ConcurrentModificationException`.
        return handlers.entrySet();
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor, b_2<? super T> handler) {
        y.a(type);
        y.a(handler);
        y.a(executor);
        if (!a.containsKey(type)) {
            a.put(type, new ConcurrentHashMap<>());
        }
        // Registering the same handler again for a type replaces its executor rather than adding a
        // second entry.
        a.get(type).put((b_2<Object>) handler, executor);
    }

    @Override
    public <T> void a(Class<T> type, b_2<? super T> handler) {
        a(type, c, handler);
    }

    final void a() {
        Queue<a_2<?>> toBePublished = null;
        synchronized (this) {
            if (b != null) {
                toBePublished = b;
                // A null queue marks draining as done; a second call finds null and does nothing.
                b = null;
            }
        }
        if (toBePublished != null) {
            for (a_2<?> e : toBePublished) {
                // Since the queue field is already null, each held event goes straight to
                // dispatch.
                a(e);
            }
        }
    }

    public void a(final a_2<?> event) {
        y.a(event);
        synchronized (this) {
            if (b != null) {
                b.add(event);
                return;
            }
        }

        for (Map.Entry<b_2<Object>, Executor> entry : b(event)) {
            // Each handler runs as its own task on its executor, so this loop fixes no order
            // between handlers.
            entry.getValue().execute(()->{
                ((b_2) entry.getKey()).a(event);
            });
        }
    }
}
