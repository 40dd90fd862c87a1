/*
 * Groups four int codes for search picture types; SOURCE retention drops the annotation after
 * compilation.
 */
package com.dorrorel.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SearchPicType {
    int PIC_VIDEO = 1;
    int PIC_IMAGE = 2;
    int PIC_SERIES = 3;
    int PIC_IMAGE_LIST = 4;
}
