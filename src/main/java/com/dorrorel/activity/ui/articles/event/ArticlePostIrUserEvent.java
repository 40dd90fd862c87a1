/*
 * Groups three event types used with ArticlePostRecommendUserItemHolder items, each a set of
 * values fixed at construction and read through getters, and each carrying a forum id.
 * onUserRefreshEvent holds only that id. onFollowClickEvent carries the clicked view, its holder,
 * the user id, the RecyclerView and a position. onPictureEvent carries the clicked view with the
 * user's id, name and avatar.
 */
package com.dorrorel.activity.ui.articles.event;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorel.activity.ui.articles.holder.ArticlePostRecommendUserItemHolder;

public class ArticlePostIrUserEvent {

    public static class onUserRefreshEvent {
        private long forumId;

        public onUserRefreshEvent(long forumId) {
            this.forumId = forumId;
        }

        public long getForumId() {
            return forumId;
        }
    }

    public static class onFollowClickEvent {
        private View view;
        private ArticlePostRecommendUserItemHolder holder;
        private long uid;
        private RecyclerView recyclerView;
        private int position;
        private long forumId;

        public onFollowClickEvent(View view, ArticlePostRecommendUserItemHolder holder, long uid, RecyclerView recyclerView, int position, long forumId) {
            this.view = view;
            this.holder = holder;
            this.uid = uid;
            this.recyclerView = recyclerView;
            this.position = position;
            this.forumId = forumId;
        }

        public View getView() {
            return view;
        }

        /**
         * Returns the holder widened to RecyclerView.ViewHolder, so callers must cast back to
         * ArticlePostRecommendUserItemHolder to reach its own members.
         */
        public RecyclerView.ViewHolder getHolder() {
            return holder;
        }

        public long getUid() {
            return uid;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public int getPosition() {
            return position;
        }

        public long getForumId() {
            return forumId;
        }
    }

    public static class onPictureEvent {
        private View view;
        private long uid;
        private String avatar;
        private String userName;
        private long forumId;

        /**
         * The name comes before the avatar in the parameters, the reverse of the field order, so
         * two Strings passed the other way round are swapped without any error.
         */
        public onPictureEvent(View view, long uid, String userName, String avatar, long forumId) {
            this.view = view;
            this.uid = uid;
            this.avatar = avatar;
            this.userName = userName;
            this.forumId = forumId;
        }

        public View getView() {
            return view;
        }

        public long getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUserName() {
            return userName;
        }

        public long getForumId() {
            return forumId;
        }
    }

}
