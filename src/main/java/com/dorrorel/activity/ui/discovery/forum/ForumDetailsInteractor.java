/*
 * Calls the presenter makes on the details screen: show rows, the collect flag, an empty state or
 * a failure message.
 */
package com.dorrorel.activity.ui.discovery.forum;

import com.dorrorel.activity.ui.discovery.forum.entity.ForumBaseData;

import java.util.List;

public interface ForumDetailsInteractor {

    void onRefreshSuccess(List<ForumBaseData> items);

    void renderCollectStatus(boolean isCollect);

    void showEmpty();

    void showFailure(String message);
}
