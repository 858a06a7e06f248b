/*
 * Holds two permission name strings, each prefixed with this package name, as constants for code
 * to use.
 */
package com.alnevia.android.learners;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.alnevia.android.learners.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.alnevia.android.learners.permission.MAPS_RECEIVE";
    }
}
