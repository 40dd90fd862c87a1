/*
 * Source-only annotation holding two int dealer type codes, 1 and 2.
 */
package com.dorrorel.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DealerType {
    int TYPE_4S = 1;
    int TYPE_NORMAL = 2;
}
