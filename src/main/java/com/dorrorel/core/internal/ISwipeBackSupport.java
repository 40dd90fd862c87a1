/*
 * Contract for locking and unlocking swipe-back, plus a readable and writable enable flag.
 */
package com.dorrorel.core.internal;

/**
 * 是否处理左滑返回动作
 */
public interface ISwipeBackSupport {

    void lock();       //锁住滑动窗口

    void unlock();     //解锁滑动窗口

    boolean isSwipeBackEnableSupport();

    void setSwipeBackEnableSupport(boolean swipeBackEnableSupport);
}
