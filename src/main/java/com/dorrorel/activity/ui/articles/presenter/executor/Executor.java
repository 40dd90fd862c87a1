/*
 * Base class for loading and posting comments: subclasses supply the list, post and praise URLs,
 * and every request is built through buildRequest, which adds cookie handling, an UnzipConverter
 * and a cache key that includes the logged-in user's id. Loading has an order: load creates or
 * resets the shared converter, and nextPage reuses that same instance for later pages. List
 * requests are tagged "Executor" or "cache" so cancelRequest, cancelCacheRequest and dispose can
 * drop them, while comment and praise requests are tagged with the executor itself. No state is
 * written to a Parcel here.
 */
package com.dorrorel.activity.ui.articles.presenter.executor;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.request.RemoveDuplicateConverter;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.CommentList;
import com.dorrorel.data.entity.CommentReply;
import com.dorrorel.data.entity.Response;

import java.lang.reflect.Type;

public class Executor implements Parcelable {
    /**
     * Not written to the Parcel, so an instance restored from one holds null here until load()
     * runs.
     */
    private RemoveDuplicateConverter<CommentList> converter;

    public Executor() {
    }

    protected Executor(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @NonNull
    public String getCommentListUrl() {
        return "";
    }

    @NonNull
    public String getCommentUrl() {
        return "";
    }

    @NonNull
    public String getPraiseUrl() {
        return "";
    }

    public <T> void loadCache(String url, final Type type, ExecutorListener<T> listener) {
        // Cancels only the "Executor"-tagged list request; an earlier request tagged "cache" is
        // left running.
        cancelRequest();

        PrivacyRequest<T> request = buildRequest(
                0,
                RequestPolicy.CACHE_ONLY,
                url,
                type,
                listener
        );

        request.setShouldCache(true);

        RequestManager.executeRequest(request, "cache");
    }

    public <T> void load(String url, final Type type, ExecutorListener<T> listener) {
        cancelRequest();

        // The first load creates and configures the converter; later loads call reset() on the
        // same instance instead of replacing it, because nextPage reads this same field.
        if (null == converter) {
            converter = new RemoveDuplicateConverter<>();
            converter.registerBooleanTypeAdapter();
        } else {
            converter.reset();
        }

        PrivacyRequest<T> request = buildRequest(
                0,
                RequestPolicy.DEFAULT,
                url,
                type,
                listener
        );

        request.setShouldCache(true);
        // Set after buildRequest already gave the request an UnzipConverter, so this shared
        // converter is the last one handed to the request.
        request.converter(converter);

        RequestManager.executeRequest(request, "Executor");
    }

    public <T> void nextPage(String url, final Type type, ExecutorListener<T> listener) {
        cancelRequest();
        PrivacyRequest<T> request = buildRequest(
                0,
                RequestPolicy.DEFAULT,
                url,
                type,
                listener
        );

        // Later pages are not cached and reuse load()'s converter, so nextPage relies on a prior
        // load() on the same executor having created it.
        request.setShouldCache(false);
        request.converter(converter);

        RequestManager.executeRequest(request, "Executor");
    }

    public void comment(long id, CharSequence content, String webLink, int isPrivate, ExecutorListener<CommentReply> listener) {
        final PrivacyRequest<CommentReply> request = buildRequest(
                1,
                RequestPolicy.DEFAULT,
                getCommentUrl(),
                CommentReply.class,
                listener
        );
        request.setShouldCache(false);
        // Action 1 here versus 2 in the reply overload is the only body difference besides the
        // parent fields; is_private is appended after the common fields.
        simpleBody(1, id, content, webLink, request);
        request.body("is_private", isPrivate);
        RequestManager.executeRequest(request, this, 30 * 1000);
    }

    public void comment(long id, CharSequence content, String webLink, long parentId, String parentName, long commentId, CharSequence originalContent, int isPrivate, ExecutorListener<CommentReply> listener) {
        final PrivacyRequest<CommentReply> request = buildRequest(
                1,
                RequestPolicy.DEFAULT,
                getCommentUrl(),
                CommentReply.class,
                listener
        );
        request.setShouldCache(false);
        // action
        simpleBody(2, id, content, webLink, request);
        request.body("parentId", parentId)
                .body("parentName", parentName)
                .body("commentId", commentId)
                .body("originalContent", originalContent)
                .body("is_private", isPrivate);

        RequestManager.executeRequest(request, this, 30 * 1000);
    }

    public void praise(long id, long commentId) {
        final PrivacyRequest<Response> request = buildRequest(
                1,
                RequestPolicy.DEFAULT,
                getPraiseUrl(),
                Response.class,
                new ExecutorListener<Response>()
        );
        // The bare ExecutorListener ignores the result, and the request is tagged with this
        // executor, so cancelRequest and dispose do not stop it.
        request.body("newsId", id)
                .body("commentId", commentId);
        // 不缓存
        request.setShouldCache(false);
        RequestManager.executeRequest(request, this);
    }

    public void cancelRequest() {
        RequestManager.cancelAll("Executor");
    }

    public void cancelCacheRequest() {
        RequestManager.cancelAll("cache");
    }

    /**
     * Cancels both list tags only; posted comments and praises use the executor itself as tag and
     * keep running.
     */
    public void dispose() {
        cancelCacheRequest();
        cancelRequest();
    }

    protected <T> PrivacyRequest<T> buildRequest(int method,
                                                 RequestPolicy policy,
                                                 String url,
                                                 Type type,
                                                 ExecutorListener<T> listener) {
        final PrivacyRequest<T> request = new PrivacyRequest<T>(
                method,
                policy,
                url,
                type,
                listener,
                listener
        ) {
            @Override
            public String getCacheKey() {
                // Keys differ per user while logged in: a base key K becomes K?userId=42 for uid
                // 42 and stays K when logged out, so one account's cached list is not served to
                // another.
                String cacheKey = super.getCacheKey();
                LoginUtil loginUtil = LoginUtil
                        .getInstance(XcarKt.sGetApplicationContext());
                if (loginUtil.checkLogin()) {
                    cacheKey += "?userId=" + loginUtil.getUid();
                }
                return cacheKey;
            }
        };
        request.needCookie();
        final UnzipConverter<T> converter = new UnzipConverter<>();
        converter.registerBooleanTypeAdapter();
        request.converter(converter);
        return request;
    }

    protected void simpleBody(int action,
                              long id,
                              CharSequence content,
                              String webLink,
                              PrivacyRequest<CommentReply> request) {
        // Shared body fields for both comment overloads; uid and uname are read from LoginUtil at
        // call time, not stored on the executor.
        request.body("action", action)
                .body("newsId", id)
                .body("uid", getUserId())
                .body("uname", getUserName())
                .body("content", content)
                .body("webLink", webLink)
                .body("deviceType", 3);
    }

    protected long getUserId() {
        final String uid = LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
        try {
            // A null or non-numeric uid makes parseLong throw, and the catch turns that into 0, so
            // for example "abc" is sent as uid 0.
            return Long.parseLong(uid);
        } catch (Exception ignore) {
            return 0;
        }
    }

    protected String getUserName() {
        return LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUname();
    }
}
