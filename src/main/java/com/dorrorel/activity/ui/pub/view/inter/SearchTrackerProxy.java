package com.dorrorel.activity.ui.pub.view.inter;

/**
 * 统计专用
 * 主要用于搜索的Fragment的搜索统计需要依赖
 */

public interface SearchTrackerProxy {
    /**
     * 统计搜索事件
     * @param showPlaceHolder 当前Fragment是否显示暂位词  当前Tab为Fragment时不考虑
     * @param searchKey  用于搜索的关键字  当前Tab为Fragment时不考虑
     * @param thisTab   当前搜索所选的Tab Fragment时为Fragment ==》全部 Tab为Tab
     * @param thatTab    当前使用的编辑框Tab Fragment时为Fragment ==》全部
     */
    void trackerSearchEvent(String showPlaceHolder, String searchKey, Boolean thisTab, String thatTab);
}
