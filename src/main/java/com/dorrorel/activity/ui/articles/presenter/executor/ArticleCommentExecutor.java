/*
 * Points the shared comment workflow of Executor at the article endpoints: its three URL getters
 * supply the article comment-list, comment-post and praise addresses, and loading, posting,
 * caching and parcelling are all inherited unchanged.
 */
package com.dorrorel.activity.ui.articles.presenter.executor;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.dorrorel.activity.API;

public class ArticleCommentExecutor extends Executor {

    /**
     * Lets Android rebuild this type from a Parcel; it goes through the Parcel constructor, which
     * only defers to Executor, so no extra fields travel.
     */
    public static final Creator<ArticleCommentExecutor> CREATOR = new Creator<ArticleCommentExecutor>() {
        @Override
        public ArticleCommentExecutor createFromParcel(Parcel source) {
            return new ArticleCommentExecutor(source);
        }

        @Override
        public ArticleCommentExecutor[] newArray(int size) {
            return new ArticleCommentExecutor[size];
        }
    };

    @Override
    @NonNull
    public String getCommentListUrl() {
        return API.ARTICLE_COMMENTS_LIST_URL;
    }

    @Override
    @NonNull
    public String getCommentUrl() {
        return API.ARTICLE_COMMENT_URL;
    }

    @Override
    @NonNull
    public String getPraiseUrl() {
        return API.ARTICLE_COMMENT_PRAISE_URL;
    }

    public ArticleCommentExecutor() {
    }

    protected ArticleCommentExecutor(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
