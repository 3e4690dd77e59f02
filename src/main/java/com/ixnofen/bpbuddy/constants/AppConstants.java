/*
 * Holds the application's package name as a shared string constant.
 */
package com.ixnofen.bpbuddy.constants;

public interface AppConstants {
    public static final String packageName = "com.ixnofen.bpbuddy";
}
