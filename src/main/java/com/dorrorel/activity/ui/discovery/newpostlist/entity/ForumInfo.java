/*
 * Forum details on top of ForumBaseData, with public fields for image, counts and moderators.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.entity;

import com.dorrorel.activity.ui.discovery.forum.entity.ForumBaseData;

import java.util.List;

public class ForumInfo extends ForumBaseData {

    public int forumId;
    public String forumName;
    public String imageUrl;
    public String postCount;
    public String replayCount;
    public List<ModeratorsItem> moderators;

    /**
     * Passes id and name only to the superclass; the public forumId and forumName here stay at
     * defaults until assigned.
     */
    public ForumInfo(int forumId, String forumName) {
        super(forumId, forumName);
    }
}
