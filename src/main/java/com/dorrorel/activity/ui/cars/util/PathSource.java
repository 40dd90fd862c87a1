/*
 * Source-retained IntDef of the seven screens a path can start from, numbered 0 through 6.
 * PathUtil.checkIfNeedPath treats only the four contrast sources, 2 to 5, as needing a path, while
 * default, choose-car and choose-series do not.
 */
package com.dorrorel.activity.ui.cars.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        PathSource.SOURCE_DEFAULT,
        PathSource.SOURCE_CHOOSE_CAR,
        PathSource.SOURCE_CONTRAST,
        PathSource.SOURCE_CONTRAST_RESULT,
        PathSource.SOURCE_CONTRAST_PARAMS,
        PathSource.SOURCE_CONTRAST_DETAIL,
        PathSource.SOURCE_CHOOSE_SERIES
})
@Retention(RetentionPolicy.SOURCE)
public @interface PathSource {
    int SOURCE_DEFAULT = 0;
    int SOURCE_CHOOSE_CAR = 1;
    int SOURCE_CONTRAST = 2;
    int SOURCE_CONTRAST_RESULT = 3;
    int SOURCE_CONTRAST_PARAMS = 4;
    int SOURCE_CONTRAST_DETAIL = 5;
    int SOURCE_CHOOSE_SERIES = 6;
}
