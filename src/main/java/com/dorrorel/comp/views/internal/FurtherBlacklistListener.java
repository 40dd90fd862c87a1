/*
 * Reports whether the item is blacklisted and handles taps on the blacklist control.
 */
package com.dorrorel.comp.views.internal;

import android.view.View;

public interface FurtherBlacklistListener {

    boolean isBlacklist();

    /**
     * 发送黑名单数据给服务器
     * @param view
     */
    void onBlacklistClicked(View view);
}
