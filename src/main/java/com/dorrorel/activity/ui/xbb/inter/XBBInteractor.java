/*
 * Generic contract for a component that receives its data of type T through setData.
 */
package com.dorrorel.activity.ui.xbb.inter;

public interface XBBInteractor<T> {
    /**
     * 设置所需要的数据
     */
    void setData(T data);
}
