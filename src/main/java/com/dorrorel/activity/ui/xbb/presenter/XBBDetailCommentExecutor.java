/*
 * Gives the shared comment Executor the list, post and praise endpoints for this content type, the
 * form fields used when posting a comment, and a praise request. The class is Parcelable so it can
 * travel in a Bundle or Intent. It adds no fields of its own, so writing and reading the parcel
 * are left entirely to the superclass, and the CREATOR only rebuilds instances through the Parcel
 * constructor.
 */
package com.dorrorel.activity.ui.xbb.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.ui.articles.presenter.executor.Executor;
import com.dorrorel.activity.ui.articles.presenter.executor.ExecutorListener;
import com.dorrorel.data.entity.CommentReply;
import com.dorrorel.data.entity.Response;

public class XBBDetailCommentExecutor extends Executor {

    @Override
    @NonNull
    public String getCommentListUrl() {
        return API.XBB_COMMENT_LIST_URL;
    }

    @Override
    @NonNull
    public String getCommentUrl() {
        return API.XBB_ADD_COMMENT_URL;
    }

    @Override
    @NonNull
    public String getPraiseUrl() {
        return API.XBB_COMMENT_PRAISE_URL;
    }

    @Override
    protected void simpleBody(int type, long id, CharSequence text, String uname, PrivacyRequest<CommentReply> request) {
        // The content id goes under "xbbid", and the user id and name come from the base class.
        // The uname parameter is sent under "webLink", and deviceType is always 3.
        request.body("action", type)
                .body("xbbid", id)
                .body("uid", getUserId())
                .body("uname", getUserName())
                .body("content", text)
                .body("webLink", uname)
                .body("deviceType", 3);
    }

    @Override
    public void praise(long tid, long commentId) {
        // Builds the request with method code 1, DEFAULT policy and a plain ExecutorListener.
        // Caching is off so every praise reaches the server, and the executor itself is passed as
        // the request's owner.
        PrivacyRequest<Response> request = buildRequest(1, RequestPolicy.DEFAULT, getPraiseUrl(), Response.class, new ExecutorListener<Response>());
        request.body("xbbid", tid)
                .body("commentId", commentId);
        request.setShouldCache(false);
        RequestManager.executeRequest(request, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public XBBDetailCommentExecutor() {
        super();
    }

    /**
     * Used only by CREATOR. The superclass reads back whatever its writeToParcel wrote, in the
     * same order.
     */
    protected XBBDetailCommentExecutor(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<XBBDetailCommentExecutor> CREATOR = new Parcelable.Creator<XBBDetailCommentExecutor>() {
        @Override
        public XBBDetailCommentExecutor createFromParcel(Parcel source) {
            return new XBBDetailCommentExecutor(source);
        }

        @Override
        public XBBDetailCommentExecutor[] newArray(int size) {
            return new XBBDetailCommentExecutor[size];
        }
    };
}
