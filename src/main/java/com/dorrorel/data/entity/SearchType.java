/*
 * Numbers the search categories 0 to 7 as int constants. SOURCE retention keeps the annotation out
 * of compiled classes.
 */
package com.dorrorel.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SearchType {

    int MULTI = 0;
    int NEWS = 1;
    int POST = 2;
    int USER = 3;
    int CAR = 4;
    int VIDEO = 5;
    int SELF_MEDIA = 6;
    int MOTO = 7;

}
