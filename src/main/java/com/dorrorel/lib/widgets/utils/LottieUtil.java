/*
 * Holds one shared string constant naming the JSON asset loading.json.
 */
package com.dorrorel.lib.widgets.utils;

public class LottieUtil {
    public static final String LOADING_FILE_NAME = "loading.json";
}
