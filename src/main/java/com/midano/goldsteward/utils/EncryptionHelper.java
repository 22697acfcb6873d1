/*
 * Supplies the current time in milliseconds, used as the request timestamp.
 */
package com.midano.goldsteward.utils;

public class EncryptionHelper {
    // 时间戳（毫秒）
    public static long getDate() {
        return System.currentTimeMillis();
    }
}
