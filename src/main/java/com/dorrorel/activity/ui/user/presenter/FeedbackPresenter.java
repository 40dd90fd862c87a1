/*
 * Drives the feedback screen: it loads the feedback page list, loads feedback types for a car id,
 * optionally uploads one screenshot, and then posts the feedback form. uploadImage is the entry
 * point for sending. With a path, it compresses and uploads the image on an AsyncTask and, when
 * the upload reports error code 1, passes the returned image URL into submitSuggestion; without a
 * path, it calls submitSuggestion at once with an empty screenshot. The page, type and submit
 * requests are all tagged with the presenter, and each first calls cancelRequest, which cancels
 * requests carrying that tag. Results reach the fragment through stashOrRun.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.SingleImageUploadConverter;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.FeedbackFragment;
import com.dorrorel.activity.util.media.CompressorFactory;
import com.dorrorel.activity.util.media.PipelineConfig;
import com.dorrorel.activity.util.media.impl.PipelineImpl;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.FeedBackEntity;
import com.dorrorel.data.entity.SingleImageUploadResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FeedbackPresenter extends BasePresenter<FeedbackFragment> {

    /**
     * The upload task currently held. Each uploadImage call with a path replaces it, and
     * cancelImageAsyncTask sets it to null when it cancels a task that was not already cancelled.
     */
    private AsyncTask<Void, Void, SingleImageUploadResponse> imageUploadTask;

    public void loadFeedBackPage() {
        // Cancels any pending page, type or submit request tagged with this presenter before
        // starting.
        cancelRequest();
        PrivacyRequest request = new PrivacyRequest<>(API.FEEDBACK_PAGE_URL, FeedBackEntity.class, new CallBack<FeedBackEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FeedbackFragment feedbackFragment) {
                        // A network error is reported through submitSuggestionFail, the same
                        // callback used for a failed submission.
                        applyFailure(feedbackFragment);
                    }

                    private void applyFailure(@NonNull FeedbackFragment feedbackFragment) {
                        feedbackFragment.submitSuggestionFail();
                    }
                });
            }

            @Override
            public void onResponse(FeedBackEntity response) {
                handleFeedBackResponse(response);
            }

            private void handleFeedBackResponse(final FeedBackEntity feedBackEntity) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FeedbackFragment feedbackFragment) {
                        applyResult(feedbackFragment);
                    }

                    private void applyResult(@NonNull FeedbackFragment feedbackFragment) {
                        // A null entity and an unsuccessful one both end in submitSuggestionFail;
                        // only a successful entity passes its list to loadPageSuccess.
                        if (feedBackEntity == null) {
                            feedbackFragment.submitSuggestionFail();
                        } else {
                            if (!feedBackEntity.isSuccess()) {
                                feedbackFragment.submitSuggestionFail();
                            } else {
                                feedbackFragment.loadPageSuccess(feedBackEntity.getList());
                            }
                        }
                    }
                });
            }
        });
        request.converter(new UnzipConverter<FeedBackEntity>());
        RequestManager.executeRequest(request, this);
    }

    public void loadFeedBackType(String carId) {
        cancelRequest();
        // carId is inserted into the type URL template with String.format and no explicit Locale.
        PrivacyRequest request = new PrivacyRequest<>(String.format(API.FEEDBACK_TYPE_URL, carId), FeedBackEntity.class, new CallBack<FeedBackEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FeedbackFragment feedbackFragment) {
                        applyFailure(feedbackFragment);
                    }

                    private void applyFailure(@NonNull FeedbackFragment feedbackFragment) {
                        feedbackFragment.submitSuggestionFail();
                    }
                });
            }

            @Override
            public void onResponse(FeedBackEntity response) {
                handleFeedBackTypeResponse(response);
            }

            private void handleFeedBackTypeResponse(final FeedBackEntity feedBackEntity) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FeedbackFragment feedbackFragment) {
                        applyResult(feedbackFragment);
                    }

                    private void applyResult(@NonNull FeedbackFragment feedbackFragment) {
                        // Null and failure handling match the page load, but a success goes to
                        // loadTypeSuccess.
                        if (feedBackEntity == null) {
                            feedbackFragment.submitSuggestionFail();
                        } else {
                            if (!feedBackEntity.isSuccess()) {
                                feedbackFragment.submitSuggestionFail();
                            } else {
                                feedbackFragment.loadTypeSuccess(feedBackEntity.getList());
                            }
                        }
                    }
                });
            }
        });
        request.converter(new UnzipConverter<FeedBackEntity>());
        RequestManager.executeRequest(request, this);
    }

    public void uploadImage(final String path, final String type, final String question, final String screenshot,
                            final String contact, final String sysInfo, final String optionType) {
        // Any earlier upload task is cancelled first, so a previous upload does not go on to call
        // submitSuggestion.
        cancelImageAsyncTask();
        // TextUtils.isEmpty treats null and "" alike, so both skip the upload and post the form
        // directly.
        if (!TextUtils.isEmpty(path)) {
            imageUploadTask = new AsyncTask<Void, Void, SingleImageUploadResponse>() {
                @Override
                protected SingleImageUploadResponse doInBackground(Void... params) {
                    // Runs off the main thread; a null result means compression or upload threw an
                    // IOException.
                    return compressAndUpload(params);
                }

                @Override
                protected void onPostExecute(SingleImageUploadResponse response) {
                    handleUploadResult(response);
                }

                protected SingleImageUploadResponse compressAndUpload(Void... params) {
                    try {
                        // The compressed bytes from result.getSource() are what gets uploaded, not
                        // the original file at path.
                        Response result = CompressorFactory.createBytesCompressor(new File(path), 900, 900, 200).compress();
                        Map<String, String> headers = new HashMap<>();
                        // The upload goes through PipelineImpl rather than PrivacyRequest, so the
                        // login cookie is set here as a plain Cookie header.
                        headers.put("Cookie", LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getCookie());
                        // The image is sent under the form field userfile with the file name
                        // image.jpg.
                        PipelineConfig config = new PipelineConfig(result.getSource(), API.UPLOAD_FEEDBACK_IMAGES_URL, 8000L, null, "userfile", "image.jpg", headers);
                        PipelineImpl<SingleImageUploadResponse> pipeline = new PipelineImpl<>(config);
                        pipeline.setConverter(new SingleImageUploadConverter());
                        // transfer returns the converted SingleImageUploadResponse directly, so
                        // the whole upload runs synchronously on this background thread.
                        return pipeline.transfer();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                protected void handleUploadResult(final SingleImageUploadResponse response) {
                    // onPostExecute runs on the main thread; the result is used only while the
                    // task held in imageUploadTask is not cancelled.
                    if (!imageUploadTask.isCancelled()) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                // Only error code 1 counts as a successful upload, and then the
                                // returned image URL becomes the screenshot field. For example,
                                // errorCode 1 with imageUrl U submits screenshot U, while
                                // errorCode 0 or a null response leads to uploadImageFail.
                                if (response != null && response.getErrorCode() == 1) {
                                    submitSuggestion(type, question, response.getImageUrl(), contact, sysInfo, optionType);
                                } else {
                                    // uiRun receives no fragment argument, so the view is fetched
                                    // and null-checked here.
                                    if (getView() != null) {
                                        getView().uploadImageFail();
                                    }
                                }
                            }
                        });
                    }
                }
            };
            imageUploadTask.execute();
        } else {
            // No upload is needed, so the form is posted at once with an empty screenshot value.
            submitSuggestion(type, question, "", contact, sysInfo, optionType);
        }
    }

    public void submitSuggestion(String type, String question, String screenshot, String contact,
                                 String sysInfo, String optionType) {
        // This also cancels a pending page or type request, since all of them share the presenter
        // tag.
        cancelRequest();
        // method 1 = POST
        PrivacyRequest request = new PrivacyRequest<>(1, API.FEEDBACK_URL, com.dorrorel.data.entity.Response.class, new CallBack<com.dorrorel.data.entity.Response>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FeedbackFragment feedbackFragment) {
                        applyFailure(feedbackFragment);
                    }

                    private void applyFailure(@NonNull FeedbackFragment feedbackFragment) {
                        feedbackFragment.submitSuggestionFail();
                    }
                });
            }

            @Override
            public void onResponse(com.dorrorel.data.entity.Response response) {
                handleSubmitResponse(response);
            }

            private void handleSubmitResponse(final com.dorrorel.data.entity.Response response) {
                stashOrRun(new PresenterRunnableImpl() {
                    @Override
                    public void iRun(@NonNull FeedbackFragment feedbackFragment) {
                        applyResult(feedbackFragment);
                    }

                    private void applyResult(@NonNull FeedbackFragment feedbackFragment) {
                        // A null or unsuccessful response reports submitSuggestionFail; only a
                        // successful one calls submitSuggestionSuccess.
                        if (response == null) {
                            feedbackFragment.submitSuggestionFail();
                        } else {
                            if (!response.isSuccess()) {
                                feedbackFragment.submitSuggestionFail();
                            } else {
                                feedbackFragment.submitSuggestionSuccess();
                            }
                        }
                    }
                });
            }
        });
        request.body("type", type);
        request.body("question", question);
        request.body("screenshot", screenshot);
        request.body("contact", contact);
        request.body("sys_info", sysInfo);
        // uid is added only for a logged-in user; otherwise the form is sent without it.
        if (LoginUtil.getInstance(XcarKt.sGetApplicationContext()).checkLogin()) {
            request.body("uid", LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid());
        }
        request.body("option_type", optionType);
        request.setPolicy(RequestPolicy.DEFAULT);
        request.converter(new UnzipConverter<com.dorrorel.data.entity.Response>());
        // Sent with the base presenter's executeRequest and the presenter as tag, the same tag
        // that cancelRequest passes to cancelAllRequest.
        executeRequest(request, this);
    }

    /**
     * cancel(true) may interrupt the background compression or upload. A cancelled AsyncTask calls
     * onCancelled instead of onPostExecute, so handleUploadResult is not reached. The field is
     * cleared only when the task was not already cancelled.
     */
    public void cancelImageAsyncTask() {
        if (imageUploadTask != null) {
            if (!imageUploadTask.isCancelled()) {
                imageUploadTask.cancel(true);
                imageUploadTask = null;
            }
        }
    }

    public void cancelRequest() {
        // Cancels only network requests tagged with this presenter; an image upload task is
        // stopped separately through cancelImageAsyncTask.
        cancelAllRequest(this);
    }
}
