/*
 * Source-retained int annotation whose seven constants, 0 through 6, name the transition
 * animations that the methods taking an @ActivityAnim argument accept; lint flags other literals.
 */
package com.dorrorel.comp.navigator;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>动画效果枚举类
 */
@IntDef({ActivityAnim.DEFAULT, ActivityAnim.HORIZONTAL, ActivityAnim.VERTICAL, ActivityAnim.ALPHA, ActivityAnim.NONE, ActivityAnim.IMAGE_SHARE_TRANSITION, ActivityAnim.HORIZONTAL_BOTH_START})
@Retention(RetentionPolicy.SOURCE)
public @interface ActivityAnim {
    int DEFAULT = 0;
    int HORIZONTAL = 1;
    int VERTICAL = 2;
    int ALPHA = 3;
    int NONE = 4;
    int IMAGE_SHARE_TRANSITION = 5;
    int HORIZONTAL_BOTH_START = 6;
}
