/*
 * View contract for a forum's post list screen. The caller pushes sub-forum groups as nested
 * lists, top posts flagged as cached or fresh, forum info, failure tips marked as refresh or not,
 * empty tips, and the collect status and results.
 */
package com.dorrorel.activity.ui.discovery.newpostlist;

import com.dorrorel.activity.ui.discovery.newpostlist.entity.ForumInfo;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostBaseData;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.SubForum;

import java.util.List;

public interface NewPostListInteractor {
    void renderSuBForumList(List<List<SubForum>> subForums);

    void renderTopPostList(List<PostBaseData> postBaseDataList, boolean isCache);

    void renderForumInfo(ForumInfo forumInfo);

    void showFailure(String tips, boolean isRefresh);

    void showEmpty(String tips);

    void renderCollectStatus(boolean isCollect);

    void onCollectSuccess(String tips);

    void onCollectFailed(String tips);
}
