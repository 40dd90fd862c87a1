/*
 * Navigation callbacks that open a forum's post list or a user's home page.
 */
package com.dorrorel.activity.ui.discovery.forum;

public interface ForumDetailsListener {
    void toPostList(int forumId, String forumName, boolean collected);
    void toHomePage(int uid, String userName);
}
