/*
 * Drives the detail screen for one attitude entry. It loads the detail with a cache-then-network
 * request, and it posts votes, praises, comments and shares. Each outcome goes to the interactor
 * through stashOrRun. A simulated progress ticker runs while the detail loads and stops when a
 * successful cached detail or any network answer arrives. Every request is tagged with this
 * presenter, so load, shareAttitudeToXbb and onDestroy each cancel whatever the others still have
 * in flight. The type field links the comment calls: comment or quoteCommentParams writes it, and
 * buildComment copies it into the local comment built after a successful post.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.support.annotation.NonNull;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.Request;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.interactor.ArticleXAttitudeDetailInteractor;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.AttitudeVote;
import com.dorrorel.data.entity.Comment;
import com.dorrorel.data.entity.CommentFloor;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.XAttitudeDetail;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ArticleXAttitudeDetailPresenter extends BasePresenter<ArticleXAttitudeDetailInteractor> {
    /**
     * Handle of the ticker started by startProgress. cancelProgress disposes it when the load
     * ends, when a new load restarts it, or when the presenter is destroyed.
     */
    private Disposable mProgressDisposable;
    /**
     * Comment type remembered for buildComment. comment writes it only when addType is true, and
     * quoteCommentParams always writes it; otherwise it keeps its last value, which is 0 before
     * any write.
     */
    private int type;

    @Override
    protected void onDestroy() {
        // Requests tagged with this presenter are cancelled and the ticker is stopped before the
        // base class is torn down.
        cancelAllRequest(this);
        cancelProgress();
        super.onDestroy();
    }

    public void load(long xid) {
        // Cancelling first drops an earlier load. It also drops a vote, praise, comment or share
        // still pending, because they all use the same tag.
        cancelAllRequest(this);

        // Starts the bar at 5 right away, so it moves before either the cache or the network
        // answers.
        startProgress();
        final PrivacyRequest<XAttitudeDetail> request = new PrivacyRequest<XAttitudeDetail>(buildDetailUrl(xid), XAttitudeDetail.class, new CallBack<XAttitudeDetail>() {
            @Override
            public void onResponse(XAttitudeDetail response) {
                handleDetail(response);
            }

            // Handles the network result. It stops the ticker and sends progress 100 before the
            // outcome, so the bar completes on failure bodies too. A null body yields the generic
            // network error text, and a body that is not a success yields the server's own
            // message.
            public void handleDetail(final XAttitudeDetail detail) {
                cancelProgress();
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleXAttitudeDetailInteractor interactor) {
                        interactor.onProgress(100);

                        if (null == detail)
                            interactor.onLoadFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                        else if (detail.isSuccess()) {
                            interactor.onLoadSuccess(detail);
                        } else {
                            interactor.onLoadFailure(detail.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                // A network failure stops the ticker without sending 100 and reports the message
                // converted from the error.
                cancelProgress();
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleXAttitudeDetailInteractor interactor) {
                        interactor.onLoadFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }
        }, new CacheCallBack<XAttitudeDetail>() {
            @Override
            public void onCacheResponse(XAttitudeDetail response) {
                handleCache(response);
            }

            // Only a successful cached detail is shown. It stops the ticker early, and under the
            // cache-then-net policy the network answer that follows calls onLoadSuccess a second
            // time with fresh data.
            public void handleCache(final XAttitudeDetail detail) {
                if (null != detail && detail.isSuccess()) {
                    cancelProgress();
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@NonNull ArticleXAttitudeDetailInteractor interactor) {
                            interactor.onLoadSuccess(detail);
                        }
                    });
                }
            }

            // Cache misses and cache errors are ignored, so the network answer alone decides the
            // outcome.
            @Override
            public void onCacheErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public String getCacheKey() {
                String cacheKey = super.getCacheKey();
                LoginUtil sInstance = LoginUtil.getInstance(XcarKt.sGetApplicationContext());
                if (sInstance.checkLogin()) return cacheKey + "?userId=" + sInstance.getUid();

                return cacheKey;
            }
        };

        request.needCookie();
        request.setShouldCache(true);
        // The cached copy is delivered first through the CacheCallBack, then the network answer
        // through the CallBack.
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        request.converter(new UnzipConverter<XAttitudeDetail>().registerBooleanTypeAdapter());

        executeRequest(request, this);
    }

    /**
     * Posts xid and voteType without caching. voteType is handed back to voteSuccess so the view
     * can tell which choice was accepted.
     */
    public void vote(long xid, final int voteType) {
        PrivacyRequest<AttitudeVote> request = new PrivacyRequest<>(Request.Method.POST, API.ARTICLE_ATTITUDE_VOTE_URL, AttitudeVote.class, new CallBack<AttitudeVote>() {
            @Override
            public void onResponse(AttitudeVote response) {
                handleVote(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleXAttitudeDetailInteractor interactor) {
                        interactor.voteFailed(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleVote(final AttitudeVote attitudeVote) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleXAttitudeDetailInteractor interactor) {
                        // Success needs both isSuccess and an error code of exactly 1. Any other
                        // code counts as a failure and shows the server's message.
                        if (null == attitudeVote)
                            interactor.voteFailed(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                        else if (attitudeVote.isSuccess() && attitudeVote.getErrorCode() == 1) {
                            interactor.voteSuccess(voteType, attitudeVote);
                        } else {
                            interactor.voteFailed(attitudeVote.getMessage());
                        }
                    }
                });
            }
        });
        request.body("xid", xid);
        request.body("type", voteType);
        request.setShouldCache(false);
        request.needCookie();
        request.converter(new UnzipConverter<AttitudeVote>());

        executeRequest(request, this);
    }

    /**
     * Fire-and-forget: records a tracker event, then posts xid, commentId and type with an
     * EmptyCallBack, so neither the result nor an error reaches the interactor. Because it shares
     * the presenter tag, a load or share started before it finishes drops it.
     */
    public void addPraise(long xid, long commentId, int type) {
        TrackUtilKt.supportTracker("Xstanddetail", "X_position", xid, commentId);
        PrivacyRequest<Response> request = new PrivacyRequest<>(Request.Method.POST, API.ARTICLE_ATTITUDE_PRAISE_URL, Response.class, new CallBack.EmptyCallBack());
        request.needCookie();
        request.setShouldCache(false);
        request.converter(new UnzipConverter<Response>());
        request.body("xid", xid);
        request.body("commentId", commentId);
        request.body("type", type);

        executeRequest(request, this);
    }

    /**
     * Posts the text with params and the privacy flag. params must hold an Integer under action,
     * as the maps from commentParams and quoteCommentParams do, because buildComment unboxes it on
     * success.
     */
    public void comment(boolean addType,final String content, int commentType, int isPrivate, final Map<String, Object> params) {
        PrivacyRequest<Response> request = new PrivacyRequest<>(Request.Method.POST, API.ARTICLE_ATTITUDE_COMMENT_URL, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleComment(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleXAttitudeDetailInteractor interactor) {
                        interactor.onCommentFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleComment(final Response response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleXAttitudeDetailInteractor interactor) {
                        if (null == response)
                            interactor.onCommentFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                        else if (response.isSuccess()) {
                            // On success, the view gets a locally built Comment made from the
                            // posted text and params, together with the server's message.
                            interactor.onCommentSuccess(buildComment(content,params), response.getMessage());
                        } else {
                            interactor.onCommentFailure(response.getMessage());
                        }
                    }
                });
            }
        });
        request.setShouldCache(false);
        request.needCookie();
        request.converter(new UnzipConverter<Response>());
        request.body("content", content)
                .body(params);
        request.body("is_private", isPrivate);
        // The type field changes only here, so buildComment sees this call's commentType only when
        // addType is true.
        if (addType) {
            request.body("type", commentType).body(params);

            type = commentType;
        }

        executeRequest(request, this, 30000);
    }

    public void shareAttitudeToXbb(long attitudeId, int type, String content) {
        // Cancels every pending request with this tag, including a detail load or a comment in
        // progress, before posting the share. The type parameter shadows the field, so the
        // remembered comment type is untouched.
        cancelAllRequest(this);

        PrivacyRequest<Response> request = new PrivacyRequest<Response>(Request.Method.POST, API.SHARE_TO_XBB, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleShare(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleXAttitudeDetailInteractor interactor) {
                        interactor.shareToXbbFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleShare(final Response response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull ArticleXAttitudeDetailInteractor interactor) {
                        if (null == response) {
                            // A null body is reported with the message convertErrorToMessage gives
                            // for a null error.
                            interactor.shareToXbbFailure(VolleyErrorUtils.convertErrorToMessage(null));
                        } else if (!response.isSuccess()) {
                            interactor.shareToXbbFailure(response.getMessage());
                        } else {
                            interactor.shareToXbbSuccess(response.getMessage());
                        }
                    }
                });
            }
        });

        request.needCookie();
        request.body("type", type);
        request.body("id",attitudeId);
        request.body("text",content);
        request.setShouldCache(false);
        request.converter(new UnzipConverter<Response>());

        executeRequest(request,this);
    }

    /**
     * Builds the comment passed to onCommentSuccess. It uses the logged-in user's id, name, icon
     * and VIP flag, a just-now time label and the remembered type. setLocalComment(true) marks it
     * as built on the device.
     */
    private Comment buildComment(String text, Map<String, Object> options) {
        LoginUtil sInstance = LoginUtil.getInstance(XcarKt.sGetApplicationContext());

        Comment comment = new Comment();
        comment.setContent(text);
        comment.setUserId(sInstance.getUidLong());
        comment.setUserName(sInstance.getUname());
        comment.setIcon(sInstance.getIcon());
        comment.setTime(XcarKt.sGetApplicationContext().getString(R.string.text_just_now));
        comment.setIsVIP(LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getIsVip());
        comment.setLocalComment(true);
        comment.setType(type);
        Integer action = (Integer) options.get("action");
        // Action 2 is a quote, so one floor holds the quoted text and its author under the
        // first-floor label. Missing keys become the text "null" through String.valueOf, and a map
        // without action throws when it is unboxed.
        if (action.intValue() == 2) {
            List<CommentFloor> floorList = new ArrayList<>();
            CommentFloor floor = new CommentFloor();
            floor.setContent(String.valueOf(options.get("originalContent")));
            floor.setUserName(String.valueOf(options.get("parentName")));
            floor.setFloorName(XcarKt.sGetApplicationContext().getString(R.string.text_first_floor));
            floorList.add(floor);
            comment.setFloors(floorList);
        }
        return comment;
    }

    /**
     * Parameters for a plain comment: action 1 plus the common fields.
     */
    public Map<String, Object> commentParams(long xid, String webLink) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", 1);
        putCommonParams(params, xid, webLink);
        return params;
    }

    /**
     * Parameters for a quote: action 2 with the parent and quoted-comment data. It also stores
     * type in the field so the later local comment carries it.
     */
    public Map<String, Object> quoteCommentParams(long xid, String webLink, long parentId, String parentName, long commentId, String originalContent, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", 2);
        params.put("parentId", parentId);
        params.put("parentName", parentName);
        params.put("commentId", commentId);
        params.put("originalContent", originalContent);
        params.put("type", type);
        this.type = type;
        putCommonParams(params, xid, webLink);
        return params;
    }

    private void putCommonParams(Map<String, Object> params, long xid, String webLink) {
        LoginUtil sInstance = LoginUtil.getInstance(XcarKt.sGetApplicationContext());
        params.put("xid", xid);
        params.put("uid", sInstance.getUidLong());
        params.put("uname", sInstance.getUname());
        // webLink is left out when empty, and deviceType is always 3.
        if (!TextUtil.isEmpty(webLink)) params.put("webLink", webLink);
        params.put("deviceType", 3);
    }

    private void startProgress() {
        // Disposing any earlier ticker first stops two tickers from driving the bar at once.
        cancelProgress();

        // intervalRange(5, 90, 0, 50 ms) emits 5, 6, … 94, the first at once and then one every 50
        // ms, about 4.5 s in all. The bar then waits at 94 until handleDetail sends 100. Ticks are
        // observed on the main thread.
        mProgressDisposable = Observable.intervalRange(5, 90, 0, 50, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Long tick) throws Exception {
                        onTick(tick);
                    }

                    public void onTick(@io.reactivex.annotations.NonNull final Long tick) throws Exception {
                        stashOrRun(new PresenterRunnableImpl() {
                            @Override
                            public void iRun(@NonNull ArticleXAttitudeDetailInteractor interactor) {
                                interactor.onProgress(tick.intValue());
                            }
                        });
                    }
                });
    }

    private void cancelProgress() {
        // Does nothing when no ticker was started or it has already been disposed.
        if (null != mProgressDisposable && !mProgressDisposable.isDisposed())
            mProgressDisposable.dispose();
    }

    private String buildDetailUrl(long id) {
        // Fills the id into the detail URL template, formatted with the default locale.
        return String.format(Locale.getDefault(), API.ARTICLE_ATTITUDE_DETAIL_URL, id);
    }
}
