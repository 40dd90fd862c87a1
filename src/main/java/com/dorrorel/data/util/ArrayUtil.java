/*
 * Strips every null element from the given list in place and returns that same list cast to the
 * element type; a null list returns null.
 */
package com.dorrorel.data.util;

import java.util.Collections;
import java.util.List;

/**
 * description: 列表帮助类, 可放置适配的时候使用
 */

public class ArrayUtil {

    /** 去除列表中的 null 元素, 直接修改传入的列表并返回 */
    public static <T> List<T> removeNull(List<? extends T> list) {
        if (list == null) return null;
        list.removeAll(Collections.singleton(null));
        return (List<T>) list;
    }
}
