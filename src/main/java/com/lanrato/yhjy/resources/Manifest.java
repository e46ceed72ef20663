package com.lanrato.yhjy.resources;

/**
 * Holds the same string as the copy in com.lanrato.yhjy, and both must change together.
 */
public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.lanrato.yhjy.permission.C2D_MESSAGE";
    }
}
