/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant, prefixed by the app package.
 */
package com.braberio.emol;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.braberio.emol.permission.C2D_MESSAGE";
    }
}
