/*
 * Holds an int type code and a title, which RelatedForumInfo and SubForumInfo extend with their
 * own lists.
 */
package com.dorrorel.activity.ui.discovery.forum.entity;

public class ForumBaseData {
    public int type;
    public String title;

    public ForumBaseData(int type, String title) {
        this.type = type;
        this.title = title;
    }
}
