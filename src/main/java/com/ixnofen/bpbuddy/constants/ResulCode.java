/*
 * Holds the string code that marks a successful result.
 */
package com.ixnofen.bpbuddy.constants;

public interface ResulCode {
    public static final String sucessCode = "200";
}
