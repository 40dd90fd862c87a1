/*
 * Forum section entity that adds a list of related forum items to the inherited type and title;
 * the constructor leaves the list null.
 */
package com.dorrorel.activity.ui.discovery.forum.entity;

import com.dorrorel.activity.ui.discovery.newpostlist.entity.RelatedForumItem;

import java.util.List;

public class RelatedForumInfo extends ForumBaseData {
    public List<RelatedForumItem> relatedForum;

    public RelatedForumInfo(int type, String title) {
        super(type, title);
    }
}
