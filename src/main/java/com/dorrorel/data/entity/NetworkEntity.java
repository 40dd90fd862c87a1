/*
 * Mutable holder of an int flag, an int type and a string value, with a nested source-only
 * annotation that lists the type constants EMPTYLINE (1) and NORMAL (2).
 */
package com.dorrorel.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 网络测试实体类
 */

public class NetworkEntity {
    private int type;
    private String value;
    private int flag;

    /**
     * The arguments come in flag, type, value order, which differs from the field order; swapping
     * flag and type still compiles because both are int.
     */
    public NetworkEntity(int flag, int type, String value) {
        this.type = type;
        this.value = value;
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * With SOURCE retention the annotation is used only at compile time and is not kept in the
     * class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NETWORKTESTTYPE {
        int EMPTYLINE = 1;
        int NORMAL = 2;
    }
}
