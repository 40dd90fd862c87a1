/*
 * A source-only annotation that groups a vehicle's power types as int constants: fuel 1, hybrid 2,
 * electric 3.
 */
package com.dorrorel.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PowerType {
    int FUEL = 1;       // 燃油车
    int HYBRID = 2;     // 混合动力
    int ELECTRIC = 3;   // 电动车
}
