/*
 * Holds the app's C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.syleno.games.roastedchickens;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.syleno.games.roastedchickens.permission.C2D_MESSAGE";
    }
}
