/*
 * Static converters that turn a header response into the shapes the list screen renders: a
 * ForumInfo, sub-forums split into pages of two, and one list with the ad first and the top posts
 * after it. Null or empty sub-forum input gives null, while missing ads or top posts just give a
 * shorter or empty list.
 */
package com.dorrorel.activity.ui.discovery.newpostlist;

import com.dorrorel.activity.ui.discovery.newpostlist.entity.ForumInfo;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostAds;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostBaseData;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostListHeaderResp;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.SubForum;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.TopPostItem;

import java.util.ArrayList;
import java.util.List;

public class PostListHelper {


    /**
     * Marks an ad entry inside a mixed PostBaseData list.
     */
    public static final int POST_TYPE_ADS = 1;

    public static ForumInfo converForumInfo(PostListHeaderResp resp) {
        ForumInfo info = new ForumInfo(1, "header");
        info.forumId = resp.getForumId();
        info.forumName = resp.getForumName();
        info.imageUrl = resp.getImageUrl();
        info.postCount = resp.getPostCount();
        info.replayCount = resp.getReplayCount();
        info.moderators = resp.getModerators();
        return info;
    }

    public static List<List<SubForum>> converSubForumInfo(List<SubForum> subForums) {
        // Null or empty input returns null rather than an empty list.
        if (subForums == null || subForums.size() == 0) {
            return null;
        }
        List<List<SubForum>> result = new ArrayList<>();
        // Entries are paired in order. For example, 5 items give pageSize 2 and lastCount 1, so
        // the pages are [0,1], [2,3] and [4].
        int lastCount = subForums.size() % 2;
        int pageSize = subForums.size() / 2;
        for (int i = 0; i < pageSize; i++) {
            // Each page is copied into its own ArrayList instead of keeping a subList view of the
            // input.
            List<SubForum> temp = new ArrayList<>(subForums.subList(i * 2, (i + 1) * 2));
            result.add(temp);
        }
        if (lastCount > 0) {
            List<SubForum> lastTemp = new ArrayList<>(subForums.subList(pageSize * 2, pageSize * 2 + lastCount));
            result.add(lastTemp);
        }
        return result;
    }

    public static List<PostBaseData> converTopPostList(PostAds ads, List<TopPostItem> topList) {
        List<PostBaseData> dataList = new ArrayList<>();
        // Order matters: the ad, when present, sits at index 0 ahead of the top posts.
        addAds(ads, dataList);
        addTopPosts(topList, dataList);
        return dataList;
    }


    private static void addTopPosts(List<TopPostItem> topList, List<PostBaseData> dataList) {
        if (topList != null && topList.size() > 0) {
            dataList.addAll(topList);
        }
    }

    private static void addAds(PostAds ads, List<PostBaseData> dataList) {
        if (ads != null) {
            // The type is set on the passed ad object itself before it is added.
            ads.postType = POST_TYPE_ADS;
            dataList.add(ads);
        }
    }
}
