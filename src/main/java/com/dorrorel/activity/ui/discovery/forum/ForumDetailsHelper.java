/*
 * Turns one forum header response into the ordered rows of the details list. The forum info row
 * always comes first, followed by one sub-forum row and one related-forum row, each added only
 * when its list is non-null and non-empty. The item type constants tag each row, and the section
 * titles are fixed strings, so a result holds at least one row and at most three.
 */
package com.dorrorel.activity.ui.discovery.forum;

import com.dorrorel.activity.ui.discovery.forum.entity.ForumBaseData;
import com.dorrorel.activity.ui.discovery.forum.entity.RelatedForumInfo;
import com.dorrorel.activity.ui.discovery.forum.entity.SubForumInfo;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.ForumInfo;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.ModeratorsItem;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostListHeaderResp;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.RelatedForumItem;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.SubForum;

import java.util.ArrayList;
import java.util.List;

public class ForumDetailsHelper {
    public static final int ITEM_TYPE_FORUM = 1;
    public static final int ITEM_TYPE_SUB_FORUM = 2;
    public static final int ITEM_TYPE_RELATED_FORUM = 3;

    /**
     * responseBody must be non-null, since every getter is called on it; nested lists may be null,
     * which only drops their section.
     */
    public static List<ForumBaseData> convertDetailData(PostListHeaderResp responseBody) {
        ArrayList<ForumBaseData> datas = new ArrayList<>();
        // 版块信息
        addForumInfo(responseBody.getImageUrl(),
                responseBody.getForumName(),
                responseBody.getPostCount(),
                responseBody.getReplayCount(),
                responseBody.getModerators(), datas);
        // 分论坛集合
        addSubForum(responseBody.getSubForumList(), datas);
        // 相关版块集合
        addRelatedForum(responseBody.getRelatedForum(), responseBody.getRelatedForumTitle(), datas);
        return datas;
    }

    private static void addRelatedForum(List<RelatedForumItem> relatedForumList, String relatedforumTitle, ArrayList<ForumBaseData> datas) {
        if (relatedForumList != null && relatedForumList.size() > 0) {
            // The response's own list becomes the row's list, so the padding below also changes
            // the list inside the response.
            RelatedForumInfo relatedForum = new RelatedForumInfo(ITEM_TYPE_RELATED_FORUM, relatedforumTitle);
            relatedForum.relatedForum = relatedForumList;
            // Pads an odd count with one empty item to make it even: 3 related forums become 4
            // entries, and 4 stay 4. A second conversion of the same response finds an even size
            // and adds nothing.
            if (relatedForum.relatedForum.size() % 2 == 1) {
                RelatedForumItem item = new RelatedForumItem();
                relatedForum.relatedForum.add(item);
            }
            datas.add(relatedForum);
        }
    }

    private static void addSubForum(List<SubForum> subForumList, ArrayList<ForumBaseData> datas) {
        if (subForumList != null && subForumList.size() > 0) {
            SubForumInfo subForum = new SubForumInfo(ITEM_TYPE_SUB_FORUM, "分论坛");
            subForum.subForumList = subForumList;
            datas.add(subForum);
        }
    }

    private static void addForumInfo(String imageUrl,
                                     String forumName,
                                     String postCount,
                                     String replayCount,
                                     List<ModeratorsItem> moderatorsItems,
                                     ArrayList<ForumBaseData> datas) {
        ForumInfo forum = new ForumInfo(ITEM_TYPE_FORUM, "版主");
        forum.imageUrl = imageUrl;
        forum.forumName = forumName;
        forum.postCount = postCount;
        forum.replayCount = replayCount;
        forum.moderators = moderatorsItems;
        datas.add(forum);
    }

}
