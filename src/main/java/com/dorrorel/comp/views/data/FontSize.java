/*
 * Defines source-only int constants for three font sizes, numbered 1 (normal) through 3 (extra
 * large).
 */
package com.dorrorel.comp.views.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 字号
 */

@Retention(RetentionPolicy.SOURCE)
public @interface FontSize {
    int NORMAL = 1;
    int LARGE = 2;
    int EXTRA_LARGE = 3;
}
