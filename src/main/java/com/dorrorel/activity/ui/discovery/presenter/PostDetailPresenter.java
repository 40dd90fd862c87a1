/*
 * Sends the network requests behind a post detail screen and reports each result to the attached
 * PostDetailFragment. The actions are favorite, follow, praise, removing essence, deleting,
 * viewing and rating marks, reporting, sharing, and setting a best answer. Each method builds a
 * PrivacyRequest with caching off, an UnzipConverter and needCookie, then executes it tagged with
 * this presenter. Every action method except requestBestAnswer first cancels all requests tagged
 * with this presenter, so starting an action drops any reply still pending from another one.
 * loadMarks stores the floor id, action name, callback arguments and marks only when it succeeds,
 * and awardOrDropMarks and report later read those fields, so the marks must be loaded (or the
 * setters called) before either runs.
 */
package com.dorrorel.activity.ui.discovery.presenter;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.GsonPolicyRequest;
import com.foolchen.volley.custom.PrivacyRequest;
import com.google.gson.annotations.SerializedName;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.discovery.PostDetailFragment;
import com.dorrorel.activity.ui.user.Event.FollowEvent;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.comp.views.data.MarksEntity;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.Response;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PostDetailPresenter extends BasePresenter<PostDetailFragment> {

    /**
     * Marks returned by the last successful loadMarks; null until one succeeds, and left unchanged
     * by a failed load.
     */
    private MarksEntity marks;
    /**
     * Post floor sent as pid by awardOrDropMarks and interpolated into the report URL; 0 until
     * loadMarks succeeds or setFloorId is called.
     */
    private long floorId;
    /**
     * actionName and the two callback arguments below are never sent to the server; they are only
     * handed back to the view in the mark and report callbacks.
     */
    private String actionName;
    private String callbackArg1;
    private String callbackArg2;

    /**
     * Sends a GET to FAVORITE_URL with action "add" or "del", and calls addOrRemoveFavoriteSuccess
     * or addOrRemoveFavoriteFailure on the view.
     */
    public void addOrRemoveFavorite(final long tid, final boolean add) {
        cancelAllRequest(this);

        // request method 0 (GET)
        PrivacyRequest<Response> request = new PrivacyRequest<>(0,
                API.FAVORITE_URL, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                // Transport failures reach the view as a message built from the VolleyError.
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        PostDetailPresenter.this.getView()
                                .addOrRemoveFavoriteFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            // A null body is routed through onErrorResponse(null), so the view gets the same
            // message as convertErrorToMessage(null) gives. Unlike the other handlers, this one
            // branches before the UI runnable is created, not inside it.
            public void handleResponse(final Response response) {
                if (response == null) {
                    onErrorResponse(null);
                } else if (!response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            PostDetailPresenter.this.getView().addOrRemoveFavoriteFailure(response.getMessage());
                        }
                    });
                } else {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            // add is echoed back so the view can tell whether the post was just
                            // favorited or unfavorited.
                            PostDetailPresenter.this.getView().addOrRemoveFavoriteSuccess(add, response.getMessage());
                        }
                    });
                }
            }
        });

        request.setShouldCache(false);
        request.converter(new UnzipConverter<Response>());
        request.body("action", add ? "add" : "del");
        // The two actions encode the id differently: add sends type 2 plus the plain decimal id,
        // for example tid 123 becomes id "123". Delete sends only one id value that
        // AppUtil.formatId builds from type 2 and tid.
        if (add) {
            request.body("type", 2)
                    .body("id", String.valueOf(tid));
        } else {
            request.body("id", AppUtil.formatId(2, tid));
        }
        request.needCookie();
        executeRequest(request, this);
    }

    /**
     * POSTs a follow or unfollow for uid. tid, pid and commentId are never sent; they are only
     * passed back to the view in both callbacks so it can find the item that triggered the action.
     */
    public void addOrRemoveFollow(final long uid, final boolean add, final String tid, final String pid, final String commentId) {
        cancelAllRequest(this);

        // request method 1 (POST)
        PrivacyRequest<FollowResponse> request = new PrivacyRequest<>(1,
                API.FOLLOW_CANCEL_FOLLOW_URL, FollowResponse.class, new CallBack<FollowResponse>() {
            @Override
            public void onResponse(FollowResponse response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        PostDetailPresenter.this.getView().addOrRemoveFollowFailure(
                                VolleyErrorUtils.convertErrorToMessage(error), tid, pid, commentId);
                    }
                });
            }

            // The null check, the success check and the view calls all run inside one UI runnable.
            public void handleResponse(final FollowResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            PostDetailPresenter.this.getView().addOrRemoveFollowFailure(
                                    VolleyErrorUtils.convertErrorToMessage(null), tid, pid, commentId);
                        } else if (!response.isSuccess()) {
                            PostDetailPresenter.this.getView().addOrRemoveFollowFailure(response.getMessage(), tid, pid, commentId);
                        } else {
                            // The FollowChangedEvent is posted before the view is updated, so
                            // other EventBus subscribers also learn the new follow state returned
                            // by the server.
                            EventBus.getDefault().post(new FollowEvent.FollowChangedEvent(uid, response.getState()));
                            PostDetailPresenter.this.getView().addOrRemoveFollowSuccess(response.getState(), response.getMessage(), tid, pid, commentId);
                        }
                    }
                });
            }
        });

        request.setShouldCache(false);
        request.converter(new UnzipConverter<FollowResponse>());
        request.needCookie();
        // Action 1 follows and 2 unfollows, for example add=false sends action 2 with the given
        // uid.
        request.body("action", add ? 1 : 2)
                .body("uid", uid);
        executeRequest(request, this);
    }

    /**
     * POSTs a praise for post id as "tid". EMPTY_CALLBACK means neither success nor failure
     * reaches the view.
     */
    public void addPraise(final long id) {
        cancelAllRequest(this);

        PrivacyRequest<Response> request = new PrivacyRequest<>(1,
                API.PRAISE_POST_URL, Response.class, GsonPolicyRequest.EMPTY_CALLBACK);

        request.setShouldCache(false);
        request.converter(new UnzipConverter<Response>());
        request.needCookie();
        request.body("tid", id);
        executeRequest(request, this);
    }

    /**
     * Sends tid with action "digest" and level 0 to ESSENCE_URL. This constructor takes no method
     * argument, so the HTTP method is whatever PrivacyRequest uses by default.
     */
    public void removeEssence(final long id) {
        cancelAllRequest(this);

        PrivacyRequest<Response> request = new PrivacyRequest<>(API.ESSENCE_URL,
                Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        PostDetailPresenter.this.getView()
                                .onRemoveEssenceFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleResponse(final Response response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            PostDetailPresenter.this.getView()
                                    .onRemoveEssenceFailure(VolleyErrorUtils.convertErrorToMessage(null));
                        } else if (!response.isSuccess()) {
                            PostDetailPresenter.this.getView().onRemoveEssenceFailure(response.getMessage());
                        } else {
                            PostDetailPresenter.this.getView().onRemoveEssenceSuccess(response.getMessage());
                        }
                    }
                });
            }
        });

        request.setShouldCache(false);
        request.converter(new UnzipConverter<Response>());
        request.needCookie();
        request.body("tid", id)
                .body("action", "digest")
                .body("level", 0);
        executeRequest(request, this);
    }

    /**
     * Deletes post tid and sends text_illegal_content from the application's resources as the
     * reason, so the reason sent follows the current resource locale.
     */
    public void delete(final long tid) {
        cancelAllRequest(this);

        PrivacyRequest<Response> request = new PrivacyRequest<>(API.DELETE_POST_URL,
                Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        PostDetailPresenter.this.getView().onDeleteFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleResponse(final Response response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            PostDetailPresenter.this.getView()
                                    .onDeleteFailure(VolleyErrorUtils.convertErrorToMessage(null));
                        } else if (!response.isSuccess()) {
                            PostDetailPresenter.this.getView().onDeleteFailure(response.getMessage());
                        } else {
                            PostDetailPresenter.this.getView().onDeleteSuccess(response.getMessage());
                        }
                    }
                });
            }
        });

        request.setShouldCache(false);
        request.body("tid", tid)
                .body("reason", XcarKt.sGetApplicationContext().getString(R.string.text_illegal_content));
        request.converter(new UnzipConverter<Response>());
        request.needCookie();
        executeRequest(request, this);
    }

    /**
     * Asks AWARD_OR_DROP_MARKS_URL with action "view" for the marks of post tid at floor floorId.
     * It shares its URL with awardOrDropMarks, and only the action parameter tells the two calls
     * apart.
     */
    public void loadMarks(final long tid, final long floorId, final String actionName,
            final String callbackArg1, final String callbackArg2) {
        cancelAllRequest(this);

        String url = API.AWARD_OR_DROP_MARKS_URL;
        CallBack<MarksEntity> callback = new CallBack<MarksEntity>() {
            @Override
            public void onResponse(MarksEntity response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        PostDetailPresenter.this.getView()
                                .onMarksLoadFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleResponse(final MarksEntity response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            PostDetailPresenter.this.getView()
                                    .onMarksLoadFailure(VolleyErrorUtils.convertErrorToMessage(null));
                        } else if (!response.isSuccess()) {
                            PostDetailPresenter.this.getView().onMarksLoadFailure(response.getMessage());
                        } else {
                            // The arguments are stored only here, on success. A failed or
                            // cancelled load therefore leaves the previously stored floor and
                            // callback values in place for awardOrDropMarks and report.
                            setActionAndCallBack(actionName, callbackArg1, callbackArg2);
                            setFloorId(floorId);
                            marks = response;
                            PostDetailPresenter.this.getView().onMarksLoadSuccess();
                        }
                    }
                });
            }
        };

        PrivacyRequest<MarksEntity> request = new PrivacyRequest<>(url, MarksEntity.class, callback);

        request.setShouldCache(false);
        request.converter(new UnzipConverter<MarksEntity>());
        request.needCookie();
        request.body("action", "view")
                .body("tid", tid)
                .body("pid", floorId);
        executeRequest(request, this);
    }

    /**
     * Rates floor floorId of post tid by score, using the floorId stored by loadMarks rather than
     * one passed in. The reason text is chosen by the sign of score: 5 sends
     * text_award_marks_reason, while 0 or -3 sends text_drop_marks_reason.
     */
    public void awardOrDropMarks(final long tid, final int score) {
        cancelAllRequest(this);

        PrivacyRequest<MarkResponse> request = new PrivacyRequest<>(API.AWARD_OR_DROP_MARKS_URL,
                MarkResponse.class, new CallBack<MarkResponse>() {
            @Override
            public void onResponse(MarkResponse response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        // actionName and the callback arguments are read when the callback runs,
                        // not when the request is sent. A setActionAndCallBack call made while the
                        // request is in flight changes what the view receives.
                        PostDetailPresenter.this.getView().onAwardOrDropMarksFailure(
                                VolleyErrorUtils.convertErrorToMessage(error), actionName, callbackArg1, callbackArg2);
                    }
                });
            }

            public void handleResponse(final MarkResponse response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            PostDetailPresenter.this.getView().onAwardOrDropMarksFailure(
                                    VolleyErrorUtils.convertErrorToMessage(null), actionName, callbackArg1, callbackArg2);
                        } else if (!response.isSuccess()) {
                            PostDetailPresenter.this.getView().onAwardOrDropMarksFailure(response.getMessage(), actionName, callbackArg1, callbackArg2);
                        } else {
                            // rate comes from the server's "rate" field, parsed into MarkResponse.
                            PostDetailPresenter.this.getView().onAwardOrDropMarksSuccess(response.rate, response.getMessage(), actionName, callbackArg1, callbackArg2);
                        }
                    }
                });
            }
        });

        request.setShouldCache(false);
        request.converter(new UnzipConverter<MarkResponse>());
        request.needCookie();
        request.body("action", "rate")
                .body("tid", tid)
                .body("pid", floorId)
                .body("score", score)
                .body("reason", XcarKt.sGetApplicationContext().getString(
                        score > 0 ? R.string.text_award_marks_reason : R.string.text_drop_marks_reason));
        executeRequest(request, this);
    }

    /**
     * The post id, the stored floorId and the encoded reason go into the URL format, so the argument
     * order must match REPORT_POST_URL.
     */
    public void report(final long id, final String reason) {
        cancelAllRequest(this);

        // Uri.encode percent-encodes the reason so spaces and reserved characters do not break the
        // URL, for example "spam ad" becomes "spam%20ad". The request has no body.
        PrivacyRequest<Response> request = new PrivacyRequest<>(String.format(Locale.getDefault(),
                API.REPORT_POST_URL, id, floorId, Uri.encode(reason)), Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        PostDetailPresenter.this.getView().onReportFailure(
                                VolleyErrorUtils.convertErrorToMessage(error), actionName, callbackArg1, callbackArg2);
                    }
                });
            }

            public void handleResponse(final Response response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            PostDetailPresenter.this.getView().onReportFailure(
                                    VolleyErrorUtils.convertErrorToMessage(null), actionName, callbackArg1, callbackArg2);
                        } else if (!response.isSuccess()) {
                            PostDetailPresenter.this.getView().onReportFailure(response.getMessage(), actionName, callbackArg1, callbackArg2);
                        } else {
                            PostDetailPresenter.this.getView().onReportSuccess(response.getMessage(), actionName, callbackArg1, callbackArg2);
                        }
                    }
                });
            }
        });

        request.setShouldCache(false);
        request.converter(new UnzipConverter<Response>());
        request.needCookie();
        executeRequest(request, this);
    }

    /**
     * POSTs a share of post tid with isImage sent as "type" and text as "text", and calls
     * onShareXbbSuccess or onShareXbbFailure on the view.
     */
    public void sharePostToXbb(final long tid, final int isImage, final String text) {
        cancelAllRequest(this);

        PrivacyRequest<Response> request = new PrivacyRequest<>(1,
                API.SHARE_TO_XBB, Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        PostDetailPresenter.this.getView().onShareXbbFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            public void handleResponse(final Response response) {
                // Unlike the other handlers, this one uses PresenterRunnableImpl, which is handed
                // the target directly instead of calling getView().
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull UIRunnableHelper target) {
                        // The cast assumes the target passed to iRun is the PostDetailFragment
                        // this presenter serves.
                        showResult((PostDetailFragment) target);
                    }

                    public void showResult(@NonNull PostDetailFragment view) {
                        if (response == null) {
                            view.onShareXbbFailure(VolleyErrorUtils.convertErrorToMessage(null));
                        } else if (!response.isSuccess()) {
                            view.onShareXbbFailure(response.getMessage());
                        } else {
                            view.onShareXbbSuccess(response.getMessage());
                        }
                    }
                });
            }
        });
        request.needCookie();

        request.body("type", isImage);
        request.body("id", tid);
        request.body("text", text);
        request.setShouldCache(false);
        request.converter(new UnzipConverter<Response>());
        executeRequest(request, this);
    }

    /**
     * Also called by loadMarks on success; these values are echoed back to the view in the mark
     * and report callbacks.
     */
    public void setActionAndCallBack(String actionName, String callbackArg1, String callbackArg2) {
        this.actionName = actionName;
        this.callbackArg1 = callbackArg1;
        this.callbackArg2 = callbackArg2;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

    /**
     * Returns null until a loadMarks call has succeeded.
     */
    public MarksEntity getMarks() {
        return marks;
    }

    /**
     * Drops every pending request tagged with this presenter, so none of their callbacks reach the
     * view.
     */
    public void cancel() {
        cancelAllRequest(this);
    }

    /**
     * Unlike the other actions, this does not cancel pending requests first, so it can run
     * alongside them. tid and pid go into the URL through String.format, and messageId and the two
     * comment ids are only echoed back to the view.
     */
    public void requestBestAnswer(final long tid, final long pid, final String messageId,
            final String commentId1, final String commentId2) {
        PrivacyRequest<Response> request = new PrivacyRequest<>(String.format(Locale.getDefault(),
                API.SET_BEST_ANSWER_URL, tid, pid), Response.class, new CallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        PostDetailPresenter.this.getView().onSetBestAnswerFailure(
                                VolleyErrorUtils.convertErrorToMessage(error), messageId, commentId1, commentId2);
                    }
                });
            }

            public void handleResponse(final Response response) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (response == null) {
                            PostDetailPresenter.this.getView().onSetBestAnswerFailure(
                                    VolleyErrorUtils.convertErrorToMessage(null), messageId, commentId1, commentId2);
                        } else if (!response.isSuccess()) {
                            PostDetailPresenter.this.getView().onSetBestAnswerFailure(response.getMessage(), messageId, commentId1, commentId2);
                        } else {
                            PostDetailPresenter.this.getView().onSetBestAnswerSuccess(response.getMessage(), messageId, commentId1, commentId2);
                        }
                    }
                });
            }
        });

        request.setShouldCache(false);
        request.converter(new UnzipConverter<Response>());
        request.needCookie();
        executeRequest(request, this);
    }

    /**
     * Response plus the integer "rate" returned by the rating action; Parcelable so it can travel
     * in a Bundle.
     */
    static class MarkResponse extends Response {

        @SerializedName("rate")
        int rate;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent's fields are written first and rate last. MarkResponse(Parcel) reads them
            // in the same order, and both must change together.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.rate);
        }

        public MarkResponse() {
        }

        protected MarkResponse(Parcel in) {
            super(in);
            this.rate = in.readInt();
        }

        /**
         * Rebuilds instances through the Parcel constructor, which keeps the parent-then-rate read
         * order.
         */
        public static final Parcelable.Creator<MarkResponse> CREATOR = new Parcelable.Creator<MarkResponse>() {
            @Override
            public MarkResponse createFromParcel(Parcel source) {
                return new MarkResponse(source);
            }

            @Override
            public MarkResponse[] newArray(int size) {
                return new MarkResponse[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 because the parcel holds no file descriptors.
            return 0;
        }
    }
}
