package com.brariro.android.utils;

/**
 * Compares dotted version names such as "2.4.3" part by part; a missing part counts as 0.
 */
public final class VersionsUtil {

    public static boolean isFirstGreaterThanSecond(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int a = i < firstParts.length ? Integer.parseInt(firstParts[i]) : 0;
            int b = i < secondParts.length ? Integer.parseInt(secondParts[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
