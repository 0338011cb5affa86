/*
 * Constant strings returned by static getters; LauncherTest checks that the launcher's getters of
 * the same names return exactly these values.
 */
package com.mitalia;

/**
 * The app's configured values that AdManager hands on to the game.
 */
public final class GameInfo {

    public static String getPasswordString() {
        return "YOUR_PASSWORD";
    }

    public static String getFileString() {
        return "YOUR_FILE";
    }

    public static String getPackageString() {
        return "YOUR_PACKAGE";
    }

    public static String getSignString() {
        return "YOUR_SIGN";
    }

    public static String getYuHuoString() {
        return "YOUR_YUHUO";
    }
}
