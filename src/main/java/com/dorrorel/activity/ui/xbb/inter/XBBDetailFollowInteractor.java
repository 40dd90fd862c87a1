/*
 * Follow-state contract for the detail screen. addOrRemoveFollow starts a change for a uid and
 * category and reports back through the onStart and onResult callbacks of ResultListener.
 * onAddOrRemoveFollowResult applies the result, the focus state and the toast text to the UI.
 */
package com.dorrorel.activity.ui.xbb.inter;

import com.dorrorel.activity.ui.base.runnable.UIRunnableHelper;

public interface XBBDetailFollowInteractor extends UIRunnableHelper {
    /**
     * 添加或者删除关注状态
     *
     * @param state    关注状态
     */
    void addOrRemoveFollow(long uid, boolean state, int categoryId, ResultListener resultListener);

    /**
     * 发起网络请求已返回结果，并更改UI显示。
     *
     * @param result     服务器返回的结果
     * @param focusState 关注状态
     */
    void onAddOrRemoveFollowResult(boolean result, int focusState, String toastText);

    interface ResultListener {
        void onStart();

        void onResult(boolean isSuccess, int focusState);
    }
}
