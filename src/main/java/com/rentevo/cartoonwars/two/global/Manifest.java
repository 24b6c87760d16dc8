/*
 * Holds the package's custom C2D_MESSAGE permission name and the network permission group name as
 * string constants.
 */
package com.rentevo.cartoonwars.two.global;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.rentevo.cartoonwars.two.global.permission.C2D_MESSAGE";
    }
    public static final class permission_group {
        public static final String NETWORK="android.permission-group.NETWORK";
    }
}
