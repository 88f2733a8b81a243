/*
 * Holds the platform and Google package-installer package names as private static strings.
 */
package com.torronia.pgapplock.common;

public class UninstallCommons {
    private static String installerPackage = "com.android.packageinstaller";
    private static String googleInstallerPackage = "com.google.android.packageinstaller";
}
