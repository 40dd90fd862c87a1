// Stand-in for the volley fork's PrivacyUtil: the "token" that signs a request, here the MD5 of what it covers (no secret).
package com.foolchen.volley.util;

import java.util.Map;
import java.util.TreeMap;

public class PrivacyUtil {
    /** The token for an address. */
    public static String sign(String url) {
        return EncryptUtil.MD5(url == null ? "" : url);
    }

    /** The token for form parameters: over "k=v" pairs sorted by key and joined by "&". */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return EncryptUtil.MD5(sb.toString());
    }
}
