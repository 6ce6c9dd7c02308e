package com.valsano.qgb.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 摘要: the password hash the app sends (getMD5) and the request signature of PostCode
 * (getStringByMd5).
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    /**
     * The MD5 of the UTF-8 bytes of str as 32 lower-case hex digits; null gives null. Callers that
     * need upper case call toUpperCase() on the result.
     */
    public static String getMD5(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 请求签名 (api_sign): the parameters sorted by key and joined as key=value pairs with "&"
     * (a null value as the empty text), then hashed with getMD5 and turned to upper case. For
     * {mobile=13800000000, phonetype=1} that is MD5("mobile=13800000000&phonetype=1").
     */
    public static String getStringByMd5(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            }
        }
        return getMD5(sb.toString()).toUpperCase();
    }
}
