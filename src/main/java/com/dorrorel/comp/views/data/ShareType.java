/*
 * Defines int constants 0 to 7, one for each share destination from OPEN_BOARD to XBB.
 */
package com.dorrorel.comp.views.data;

/**
 * 所有可以分享的房前
 */

public @interface ShareType {
    int OPEN_BOARD = 0;
    int WECHAT = 1;
    int MOMENT = 2;
    int QQ = 3;
    int QQ_ZONE = 4;
    int WEIBO = 5;
    int LINK = 6;
    int XBB = 7;
}
