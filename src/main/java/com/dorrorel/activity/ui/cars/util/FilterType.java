/*
 * Source-retained IntDef of four filter modes numbered 0 to 3, letting lint flag an int annotated
 * with FilterType that holds any other value.
 */
package com.dorrorel.activity.ui.cars.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        FilterType.DEFAULT,
        FilterType.ASK_PRICE,
        FilterType.CALCULATOR,
        FilterType.CAR_COMPARE
})
@Retention(RetentionPolicy.SOURCE)
public @interface FilterType {
    int DEFAULT = 0;
    int ASK_PRICE = 1;
    int CALCULATOR = 2;
    int CAR_COMPARE = 3;
}
