/*
 * Carries one int list position, set in the constructor and read back through getPos.
 */
package com.dorrorel.activity.ui.xbb.event;

// 长文章视频宫格没有播放的是否显示流量提示
public class EventXBBLongArticleVideoWifiShow {
    public int getPos() {
        return pos;
    }

    private int pos;

    public EventXBBLongArticleVideoWifiShow(int pos) {
        this.pos = pos;
    }

}
