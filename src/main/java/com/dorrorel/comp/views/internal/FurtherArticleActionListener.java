package com.dorrorel.comp.views.internal;

import com.dorrorel.comp.views.data.Summary;

import java.util.List;

/**
 * Callbacks for the article table of contents: supplying, selecting and displaying entries.
 */
public interface FurtherArticleActionListener {

    /**
     * 当目录被点击后的回调方法
     */
    void onSummaryCalled(Summary summary);

    /**
     * 当显示目录时的回调方法, 用于接管对话框
     */
    void onSummaryDisplayed();

    /**
     * 获取Summary的回调方法
     * @return : null 将出现空指针问题, 必须要返回一个列表数据, 否则无法显示
     */
    List<Summary> getSummary();
}
