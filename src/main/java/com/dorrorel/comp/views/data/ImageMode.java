/*
 * Defines source-only int constants for two image display modes: normal (1) and small (2).
 */
package com.dorrorel.comp.views.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图片显示模式
 */

@Retention(RetentionPolicy.SOURCE)
public @interface ImageMode {
    int NORMAL = 1;
    int SMALL = 2;
}
