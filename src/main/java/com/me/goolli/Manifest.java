/*
 * Holds the app's custom permission name as a compile-time constant.
 */
package com.me.goolli;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.me.goolli.permission.C2D_MESSAGE";
    }
}
