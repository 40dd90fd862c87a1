package com.dorrorel.comp.views.internal;

import android.support.annotation.LayoutRes;

import com.dorrorel.comp.views.R;

/**
 * 创建Tag
 */

public interface FurtherAction {

    /**
     * 通知FurDialog使用一个空白界面
     */
    @LayoutRes
    int ID_NONE = R.layout.fav_action_empty;

    /**
     * 版主模式
     */
    @LayoutRes
    int ID_FURTHER_MODERATOR_ACTION = R.layout.fav_moderator;

    /**
     * 评分, 打赏, 丢钻
     */
    @LayoutRes
    int ID_FURTHER_MARKS_ACTION = R.layout.fav_award_or_drop_marsk;

    /**
     * 举报
     */
    @LayoutRes
    int ID_FURTHER_REPORT_ACTION = R.layout.fav_report;

    /**
     * 详情页中使用的分享
     */
    @LayoutRes
    int ID_FURTHER_SHARE_ACTION = R.layout.fav_share;

    /**
     * 横屏状态下的分享
     */
    @LayoutRes
    int ID_FURTHER_SHARE_LANASCAPE_ACTION = R.layout.fav_share_landscape;

    /**
     * 查看摘要
     */
    @LayoutRes
    int ID_FURTHER_SUMMARY_ACTION = R.layout.fav_summary;

    /**
     * 设置当前所使用的更多
     * @param id : @layout: {@link #ID_FURTHER_MODERATOR_ACTION}
     *           {@link #ID_FURTHER_MARKS_ACTION}
     *           {@link #ID_FURTHER_REPORT_ACTION}
     */
    void setAction(@LayoutRes int id);
}
