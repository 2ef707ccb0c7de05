// Stand-in for the unserved Firebase SDK: only the members the first commit calls.
package com.google.firebase.components;

import com.google.android.gms.common.internal.y;

/**
 * A component's dependency on an interface, required or optional.
 */
public final class f {

    private final Class<?> mAnInterface;
    private final boolean mRequired;

    private f(Class<?> anInterface, boolean required) {
        mAnInterface = y.a(anInterface, "Null dependency interface.");
        mRequired = required;
    }

    /**
     * A dependency that must be provided, or the runtime throws when it is built.
     */
    public static f required(Class<?> anInterface) {
        return new f(anInterface, true);
    }

    /**
     * A dependency that may be missing.
     */
    public static f optional(Class<?> anInterface) {
        return new f(anInterface, false);
    }

    /**
     * The interface depended on.
     */
    public Class<?> a() {
        return mAnInterface;
    }

    /**
     * Whether it is required.
     */
    public boolean b() {
        return mRequired;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof f)) {
            return false;
        }
        f other = (f) o;
        return mAnInterface == other.mAnInterface && mRequired == other.mRequired;
    }

    @Override
    public int hashCode() {
        return mAnInterface.hashCode() * 31 + (mRequired ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Dependency{anInterface=" + mAnInterface + ", required=" + mRequired + "}";
    }
}
