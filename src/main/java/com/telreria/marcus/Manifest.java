/*
 * Holds the app's custom permission names as compile-time string constants, grouped in a nested
 * permission class.
 */
package com.telreria.marcus;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.telreria.marcus.permission.C2D_MESSAGE";
        public static final String PLAYER="com.telreria.marcus.permission.PLAYER";
    }
}
