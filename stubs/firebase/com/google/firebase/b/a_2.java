// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.b;

import com.google.android.gms.common.internal.y;

/**
 * An event: a payload together with the type it is published under.
 */
public class a_2<T> {

    private final Class<T> mType;
    private final T mPayload;

    public a_2(Class<T> type, T payload) {
        mType = y.a(type);
        mPayload = y.a(payload);
    }

    /**
     * The type the event is published under; handlers are looked up by it.
     */
    public Class<T> a() {
        return mType;
    }

    /**
     * The payload.
     */
    public T b() {
        return mPayload;
    }

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", mType, mPayload);
    }
}
