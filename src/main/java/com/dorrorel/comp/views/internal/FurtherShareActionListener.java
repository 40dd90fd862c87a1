/*
 * Receives the share target the user picked, given as a ShareType constant.
 */
package com.dorrorel.comp.views.internal;

import com.dorrorel.comp.views.data.ShareType;

public interface FurtherShareActionListener {
    /**
     * 当用户选择分享类型后的回调方法
     * @param what
     */
    void onShareCalled(@ShareType int what);
}
