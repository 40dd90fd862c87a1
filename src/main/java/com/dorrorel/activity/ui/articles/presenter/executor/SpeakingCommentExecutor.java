/*
 * Same comment workflow as the article executor, but the three URL getters point at the speaking
 * comment-list, comment-post and praise endpoints; loading, posting, caching and parcelling all
 * come from Executor unchanged.
 */
package com.dorrorel.activity.ui.articles.presenter.executor;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.dorrorel.activity.API;

public class SpeakingCommentExecutor extends Executor {

    /**
     * Rebuilds through the Parcel constructor, which only calls Executor's, matching the empty
     * output of writeToParcel.
     */
    public static final Creator<SpeakingCommentExecutor> CREATOR = new Creator<SpeakingCommentExecutor>() {
        @Override
        public SpeakingCommentExecutor createFromParcel(Parcel source) {
            return new SpeakingCommentExecutor(source);
        }

        @Override
        public SpeakingCommentExecutor[] newArray(int size) {
            return new SpeakingCommentExecutor[size];
        }
    };

    @Override
    @NonNull
    public String getCommentListUrl() {
        return API.SPEAKING_COMMENTS_LIST_URL;
    }

    @Override
    @NonNull
    public String getCommentUrl() {
        return API.SPEAKING_COMMENT_URL;
    }

    @Override
    @NonNull
    public String getPraiseUrl() {
        return API.SPEAKING_COMMENT_PRAISE_URL;
    }

    public SpeakingCommentExecutor() {
    }

    protected SpeakingCommentExecutor(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds nothing to the Parcel, so the Parcel constructor must read nothing beyond what
        // super reads.
        super.writeToParcel(dest, flags);
    }
}
