package com.dorrorel.comp.views.internal;

import android.view.View;

public interface FurtherReportListener {

    /**
     * 点击举报的回调方法
     * @param view : 触发举报动作的View
     */
    void onReportClicked(View view);

    /**
     * 提交当前的举报力度到服务器
     * @param reason : 举报的原因
     */
    void onReportCalled(String reason);

    /**
     * Takes the view, so the answer can differ per triggering view.
     */
    boolean isReported(View view);
}
