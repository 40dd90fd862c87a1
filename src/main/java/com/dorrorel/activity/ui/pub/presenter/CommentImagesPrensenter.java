/*
 * Fetches a comment count, posts comments or replies, and adds or removes a favorite through
 * network requests, handing each result to the view inside a UIRunnableImpl passed to stashOrRun.
 * replyCount is the only shared state: a successful count fetch overwrites it, each successful
 * comment adds one, and both then push the formatted count to the view. Count requests sit under
 * requestTag and favorite requests under favoriteTag, so either group can be cancelled on its own,
 * and onDestroy cancels both after the parent teardown.
 */
package com.dorrorel.activity.ui.pub.presenter;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.images.CommentImagesFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.CountFormatKt;
import com.dorrorel.core.utils.Level;
import com.dorrorel.data.entity.CommentCountEntity;
import com.dorrorel.data.entity.CommentReply;
import com.dorrorel.data.entity.Response;

import java.util.Locale;

public class CommentImagesPrensenter extends AuthorImagesPresenter<CommentImagesFragment> {
    /**
     * The tag includes hashCode(), so cancelling it reaches only this instance's comment-count
     * request. Comment requests are tagged with the presenter itself, favorite requests with
     * favoriteTag.
     */
    private String requestTag = hashCode() + "comment_tag";
    private String favoriteTag = hashCode() + "favorite_tag";
    /**
     * Last known comment total. It stays 0 until a count fetch succeeds or a comment is posted,
     * and getReplyCount reads it back.
     */
    private int replyCount = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAllRequest(requestTag);
        cancelAllRequest(favoriteTag);
    }

    public int getReplyCount() {
        return replyCount;
    }

    /**
     * Shows the count progress first, then fetches the count. A failed request only hides the
     * progress and leaves replyCount, so the previous count stays.
     */
    public void loadCommentCount(long newsId, long imgId, String imgUrl, int type) {
        // The progress indicator is requested before the request is even built, so it appears even
        // if the call fails at once; both callbacks hide it again.
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getView().onShowCommentCountPb();
            }
        });

        PrivacyRequest<CommentCountEntity> request = new PrivacyRequest<>(buildCommentCountUrl(newsId, imgId, imgUrl, type), CommentCountEntity.class, new CallBack<CommentCountEntity>() {
            @Override
            public void onResponse(CommentCountEntity response) {
                handleCommentCount(response);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onHideCommentCountPb();
                    }
                });
            }

            private void handleCommentCount(final CommentCountEntity entity) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onHideCommentCountPb();
                        // A null entity, or one that reports failure, leaves replyCount and the
                        // shown count unchanged and only hides the progress.
                        if (entity != null && entity.isSuccess()) {
                            replyCount = entity.getCommentCount();
                            // The flag is true only for a positive count: 0 gives false, 12 gives
                            // true.
                            getView().onCommentCountSuccess(CountFormatKt.format(replyCount, Level.TEN_W), replyCount > 0);
                        }
                    }
                });
            }
        });
        // Cookies are attached, the body is read through UnzipConverter, and caching is off so
        // each call reaches the server. The requestTag tag lets cancelCommentCount and onDestroy
        // drop it.
        request.needCookie();
        request.converter(new UnzipConverter<>());
        request.setShouldCache(false);
        executeRequest(request, requestTag);
    }

    /**
     * Reaches only requests under requestTag, so comment posts and favorite toggles keep running.
     */
    public void cancelCommentCount() {
        cancelAllRequest(requestTag);
    }

    /**
     * Posts a comment with the logged-in uid and name from LoginUtil. A pid of -1 marks a
     * top-level comment, and any other pid makes a reply that carries the pid and image URL. On
     * success replyCount rises by one and the view gets both the reply and the new count, so no
     * fresh count fetch is needed. Each outcome is tracked exactly once, a null reply included.
     */
    public void commentNews(long newsId, final long pid, String content, String imgUrl, String webUrl, final int isPrivate, int authorFrom) {
        // method 1 = POST
        PrivacyRequest<CommentReply> request = new PrivacyRequest<>(1, RequestPolicy.DEFAULT, getArticleCommentUrl(), CommentReply.class, new CallBack<CommentReply>() {
            @Override
            public void onResponse(CommentReply response) {
                onCommentReply(response);
            }

            @Override
            public void onErrorResponse(final VolleyError e) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onCommentFail(VolleyErrorUtils.convertErrorToMessage(e));
                        trackCommentClick(false, pid, isPrivate);
                    }
                });
            }

            private void onCommentReply(final CommentReply reply) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (reply != null && reply.isSuccess()) {
                            replyCount += 1;
                            getView().onCommentSuccess(reply);
                            getView().onCommentCountSuccess(CountFormatKt.format(replyCount, Level.TEN_W), replyCount > 0);
                            trackCommentClick(true, pid, isPrivate);
                        } else {
                            // A null reply carries no message of its own, so the generic text from
                            // convertErrorToMessage(null) is shown instead.
                            getView().onCommentFail(reply == null ? VolleyErrorUtils.convertErrorToMessage(null) : reply.getMessage());
                            trackCommentClick(false, pid, isPrivate);
                        }
                    }
                });
            }
        });
        request.setShouldCache(false);
        request.needCookie();
        request.converter(new UnzipConverter<CommentReply>().registerBooleanTypeAdapter());
        request.body("newsId", newsId).body("uid", LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid())
                .body("uname", LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUname()).body("content", content)
                .body("webLink", webUrl).body("deviceType", 3).body("is_private", isPrivate);

        // Example: pid 55 sends pid=55, imageUrl and action=3, while pid -1 sends neither field
        // and action=1.
        int action = 3;
        if (-1L != pid) {
            request.body("pid", pid).body("imageUrl", imgUrl);
        } else {
            action = 1;
        }

        // Only authorFrom 15 adds ctype=4; any other value sends no ctype.
        if (authorFrom == 15) {
            request.body("ctype", 4);
        }

        request.body("action", action);
        // Because this goes through RequestManager under the presenter's own tag, neither
        // cancelCommentCount nor the favoriteTag cancel stops a comment in flight.
        RequestManager.executeRequest(request, this);
    }


    /**
     * Requests tagged with favoriteTag are cancelled first, so only the latest toggle answers.
     * For authorFrom 14, the self-media URL gets the raw id. Otherwise, adding sends a type (18
     * for authorFrom 15, else 1) plus the raw id. Removing folds that type into the id through
     * AppUtil.formatId.
     */
    public void addOrRemoveFavorite(final long id, final boolean isAdd, int authorFrom) {
        cancelAllRequest(favoriteTag);
        String url = API.FAVORITE_URL;
        if (authorFrom == 14)
            url = API.SELF_MEDIA_FAVORITE_URL;

        // method 0 = GET
        PrivacyRequest<Response> request = new PrivacyRequest<>(0, url, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().addOrRemoveFavoriteFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            private void handleResponse(final Response response) {
                // A null body takes the same failure path as a network error, through
                // onErrorResponse(null).
                if (null == response) {
                    onErrorResponse(null);
                    return;
                }

                if (!response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().addOrRemoveFavoriteFailure(response.getMessage());
                        }
                    });
                    return;
                }

                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // isAdd is echoed back so the view knows which toggle finished.
                        getView().addOrRemoveFavoriteSuccess(isAdd, response.getMessage());
                    }
                });
            }
        });
        request.setShouldCache(false);
        request.converter(new UnzipConverter<>());
        // Example: removing id 9 with authorFrom 15 sends action=del and id=AppUtil.formatId(18,
        // 9) with no type field. Adding the same id sends action=add, type=18 and id "9".
        request.body("action", isAdd ? "add" : "del");
        if (authorFrom == 14) {
            request.body("id", String.valueOf(id));
        } else {
            if (isAdd) {
                if (authorFrom == 15)
                    request.body("type", 18);
                else
                    request.body("type", 1);
                request.body("id", String.valueOf(id));
            } else {
                if (authorFrom == 15)
                    request.body("id", AppUtil.formatId(18, id));
                else
                    request.body("id", AppUtil.formatId(1, id));
            }
        }
        request.needCookie();
        executeRequest(request, favoriteTag);
    }

    private String getArticleCommentUrl() {
        return API.ARTICLE_COMMENT_URL;
    }

    /**
     * Image comments are counted only when imgId is not -1 and imgUrl is non-empty. Type 15
     * overrides both cases with imgId -1, an empty URL and a final 4. Example: newsId 42, imgId 7,
     * imgUrl "a.jpg", type 0 fills GET_IMAGE_COMMENTS with 42, 7, "a.jpg", 0. With imgId -1 and
     * type 0 it falls back to GET_ARTICLE_COMMENTS with 42 alone.
     */
    private String buildCommentCountUrl(long newsId, long imgId, String imgUrl, int type) {
        if (-1L != imgId && !TextUtil.isEmpty(imgUrl)) {
            if (type == 15)
                return String.format(Locale.getDefault(), API.GET_IMAGE_COMMENTS, newsId, -1, "", 4);
            return String.format(Locale.getDefault(), API.GET_IMAGE_COMMENTS, newsId, imgId, imgUrl, 0);
        }

        if (type == 15)
            return String.format(Locale.getDefault(), API.GET_IMAGE_COMMENTS, newsId, -1, "", 4);
        return String.format(Locale.getDefault(), API.GET_ARTICLE_COMMENTS, newsId);
    }

    /**
     * Result is "0" on success and "1" on failure. The private flag is inverted: pri 0 sends "1"
     * and any other value sends "0".
     */
    private void trackCommentClick(boolean isSuccess, long article, int pri){
        String result = "0";
        if(!isSuccess) result = "1";
        TrackUtilKt.commentClickTrack("articleImage", String.valueOf(article), "", result, pri==0? "1" : "0", 1);
    }
}
