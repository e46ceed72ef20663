/*
 * Holds a custom permission name as a string constant.
 */
package com.qualevel.gamesdk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lanrato.yhjy.permission.C2D_MESSAGE";
    }


}
