/*
 * Emptiness checks. A String counts as empty when it is null or only whitespace, while other
 * objects count as empty only when null.
 */
package com.midano.goldsteward.utils;

public class Is {
    public static boolean isNoEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    // 全部不为空
    public static boolean isNoEmptyAll(Object... objects) {
        // A call with no arguments returns true.
        for (Object o : objects) {
            if (o == null || (o instanceof String && !isNoEmpty((String) o))) {
                return false;
            }
        }
        return true;
    }
}
