/*
 * Provides phone and link patterns plus a helper that wraps input in a Matcher.
 */
package com.dorrorel.activity.util;

import android.support.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil {

    /**
     * The lookaheads bind only to the first of the ungrouped | alternatives.
     */
    public static final String TELEPHONE_REGEX = "(?!13800138000)(?!13901234567)(?!13201571188)1[378]\\d{9}|15[012356789]{1}\\d{8}|14[57]{1}[0-9]{8}";
    public static final String LINK_REGEX = "(?:https?://)?[0-9a-zA-Z_]+(?:\\.[0-9a-zA-Z_]{2,})+[0-9a-zA-Z_\\.\\/\\-\\?\\=&%]*";

    /**
     * Null input gives null; the regex is recompiled on each call, and callers still run find or
     * matches.
     */
    public static Matcher find(CharSequence cs, @NonNull String regex) {
        if (cs == null)
            return null;

        Pattern p = Pattern.compile(regex);
        return p.matcher(cs);
    }
}
