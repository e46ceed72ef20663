/*
 * Holds a permission name string as a constant in a nested class.
 */
package com.lanrato.yhjy;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.lanrato.yhjy.permission.C2D_MESSAGE";
    }
}
