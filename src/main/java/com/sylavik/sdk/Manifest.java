/*
 * Exposes the C2D_MESSAGE permission name as a string constant inside a nested permission class.
 */
package com.sylavik.sdk;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.lanrato.yhjy.permission.C2D_MESSAGE";
    }
}
