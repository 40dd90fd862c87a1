/*
 * A source-only annotation that lists the five int notification categories, 1 to 5; it is not kept
 * at runtime.
 */
package com.dorrorel.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface XcarNotifyType {
    int SYSTEM = 1;
    int COIN_MALL = 2;
    int PLAY_RATINGS = 3;
    int QUESTION_ANS = 4;
    int SECOND_CAR = 5;
}
