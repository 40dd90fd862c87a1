/*
 * Returns true only for the four contrast sources, 2 through 5; every other int, including 0, 1
 * and 6, gives false.
 */
package com.dorrorel.activity.ui.cars.util;

public class PathUtil {
    public static boolean checkIfNeedPath(@PathSource int pathSource){
        return pathSource == PathSource.SOURCE_CONTRAST ||
                pathSource == PathSource.SOURCE_CONTRAST_RESULT ||
                pathSource == PathSource.SOURCE_CONTRAST_PARAMS ||
                pathSource == PathSource.SOURCE_CONTRAST_DETAIL;
    }
}
