// Stand-in for the unserved Firebase / Play services SDK: only the members the first commit calls.
package com.google.android.gms.common.internal;

/**
 * Preconditions helper: null checks that hand the checked reference back.
 */
public final class y {

    private y() {
        throw new IllegalStateException("Utility class can not be instantiated");
    }

    /**
     * Returns the reference, or throws a NullPointerException when it is null.
     */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /**
     * Returns the reference, or throws a NullPointerException with the given message when it is null.
     */
    public static <T> T a(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
