/*
 * Adapts the comment workflow to attitude posts, which are keyed by xid rather than newsId and
 * carry a type field. Executor's comment methods are reused unchanged and only simpleBody and
 * praise are overridden, so each request picks up the type or parentType stored on this object
 * through the setters. commentCount and oppositePercent are only held, incremented and parcelled
 * here, alongside the two type fields.
 */
package com.dorrorel.activity.ui.articles.presenter.executor;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.data.entity.CommentReply;
import com.dorrorel.data.entity.Response;

public class XAttitudeDetailCommentExecutor extends Executor {

    public static final Creator<XAttitudeDetailCommentExecutor> CREATOR = new Creator<XAttitudeDetailCommentExecutor>() {
        @Override
        public XAttitudeDetailCommentExecutor createFromParcel(Parcel source) {
            return new XAttitudeDetailCommentExecutor(source);
        }

        @Override
        public XAttitudeDetailCommentExecutor[] newArray(int size) {
            return new XAttitudeDetailCommentExecutor[size];
        }
    };
    /**
     * Plain state kept with the executor; like oppositePercent it is parcelled but never sent in
     * any request built here.
     */
    private int commentCount;
    private int type;
    private int oppositePercent;
    private int parentType;

    @Override
    @NonNull
    public String getCommentListUrl() {
        return API.ARTICLE_ATTITUDE_COMMENT_LIST_URL;
    }

    @Override
    @NonNull
    public String getCommentUrl() {
        return API.ARTICLE_ATTITUDE_COMMENT_URL;
    }

    @Override
    @NonNull
    public String getPraiseUrl() {
        return API.ARTICLE_ATTITUDE_PRAISE_URL;
    }

    @Override
    protected void simpleBody(int action, long id, CharSequence content, String webLink, PrivacyRequest<CommentReply> request) {
        request.body("action", action)
                .body("xid", id)
                .body("uid", getUserId())
                .body("uname", getUserName())
                .body("content", content)
                .body("webLink", webLink)
                .body("deviceType", 3);
        // Executor.comment passes action 1 and its reply overload passes 2, so a new comment sends
        // type and a reply sends parentType; for example, with type 5 and parentType 7 a reply
        // posts type=7.
        if (1 == action) {
            request.body("type", type);
        } else {
            request.body("type", parentType);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public int getType() {
        return type;
    }

    public int getParentType() {
        return parentType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * No bound check: the count simply increments, and the change lives only on this object until
     * it is parcelled.
     */
    public void addCommentCount() {
        ++commentCount;
    }

    public int getOppositePercent() {
        return oppositePercent;
    }

    public void setOppositePercent(int oppositePercent) {
        this.oppositePercent = oppositePercent;
    }

    @Override
    public void praise(long id, long commentId) {
        final PrivacyRequest<Response> request = buildRequest(
                1,
                RequestPolicy.DEFAULT,
                getPraiseUrl(),
                Response.class,
                new ExecutorListener<Response>()
        );
        // Praise uses the same xid key as comments and sends parentType, not type.
        request.body("xid", id)
                .body("commentId", commentId)
                .body("type", parentType);
        // 不缓存
        request.setShouldCache(false);
        RequestManager.executeRequest(request, this);
    }

    public XAttitudeDetailCommentExecutor() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order type, parentType, commentCount, oppositePercent must match the Parcel
        // constructor exactly, since a Parcel is read back by position.
        dest.writeInt(this.type);
        dest.writeInt(this.parentType);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.oppositePercent);
    }

    protected XAttitudeDetailCommentExecutor(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.parentType = in.readInt();
        this.commentCount = in.readInt();
        this.oppositePercent = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
