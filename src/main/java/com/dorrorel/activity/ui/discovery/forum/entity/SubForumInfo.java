/*
 * Forum section entity that adds a list of sub-forums to the inherited type and title; the
 * constructor leaves the list null.
 */
package com.dorrorel.activity.ui.discovery.forum.entity;

import com.dorrorel.activity.ui.discovery.newpostlist.entity.SubForum;

import java.util.List;

public class SubForumInfo extends ForumBaseData {
    public List<SubForum> subForumList;

    public SubForumInfo(int type, String title) {
        super(type, title);
    }
}
