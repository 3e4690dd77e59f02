/*
 * Defines relative storage folder names, with each subfolder built by appending a suffix to
 * mainPath.
 */
package com.ixnofen.bpbuddy.constants;

public interface AppPath {
    public static final String mainPath = "kiwi_bpbuddy";
    public static final String csvPath = mainPath + "/csv";
    public static final String pdfReport = mainPath + "/pdfreport";
    public static final String apkdownLoad = mainPath + "/apkdownload";
}
