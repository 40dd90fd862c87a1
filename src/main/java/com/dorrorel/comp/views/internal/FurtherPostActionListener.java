package com.dorrorel.comp.views.internal;

import com.dorrorel.comp.views.data.MarksEntity;

/**
 * 帖子详情页中的关闭接口
 */

public interface FurtherPostActionListener extends FurtherReportListener{

    /**
     * 当前帖子是否被打赏
     * @return true: 已被打赏
     */
    boolean isMarked();

    /**
     * 当评分或是打赏被点击后调用
     */
    void onMarkClicked();

    /**
     * 显示评分或是打赏后调用的回调方法
     * @param marks : 获得的评分或是打赏信息
     */
    void onMarkCalled(int type, MarksEntity marks);

    /**
     * 获取评分后的分数
     * @return
     */
    MarksEntity getMarks();

    /**
     * 移动帖子的回调方法
     */
    void onPostMove();

    /**
     * Essence state query, paired with the essence action callback just below.
     */
    boolean isEssence();

    void onEssenceActionCalled();
}
