/*
 * Builds an upper-case hex MD5 signature over a parameter map with the secret key appended at the
 * end.
 */
package com.midano.goldsteward.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignKit {
    // 参数按键升序 k=v 以 & 连接，末尾加 &key=secretKey，MD5 大写
    public static String signByMap(String secretKey, Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts keys in String order, so the caller's map order does not matter. For
        // example {b=2, a=1} with key k hashes "a=1&b=2&key=k". Null values print as "null".
        for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(secretKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X prints each byte, negative ones included, as two hex digits, so the result
                // is always 32 characters long.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
