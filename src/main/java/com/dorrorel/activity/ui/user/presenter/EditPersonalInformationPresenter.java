/*
 * Saves two profile texts, the readme and the information text, in the same way. Each save shows
 * the view's progress bar, puts the percent-encoded text into a URL template, and sends a
 * PrivacyRequest with cookies on, caching off and an unzip converter. Both a response and a
 * network error hide the progress bar and report success or a message to the fragment, with every
 * view call going through stashOrRun. Requests are tagged with the presenter so that onDestroy can
 * cancel them.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.net.Uri;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.EditPersonalInformationFragment;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.data.entity.InformationEntity;

import java.util.Locale;

public class EditPersonalInformationPresenter extends BasePresenter<EditPersonalInformationFragment> {

    @Override
    protected void onDestroy() {
        // Cancels any request still pending under this presenter's tag.
        super.onDestroy();
        RequestManager.cancelAll(this);
    }

    public void saveReadme(final String readme) {
        // Progress is shown through stashOrRun, like every view call in this class, rather than by
        // calling the view directly.
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getView().onShowSaveProgressbar();
            }
        });
        final String url = buildReadmeUrl(readme);
        final PrivacyRequest<InformationEntity> request = new PrivacyRequest<>(url, InformationEntity.class,
                new CallBack<InformationEntity>() {
                    @Override
                    public void onResponse(InformationEntity response) {
                        // The readme passed into saveReadme, not a value from the response, is
                        // what onSaveSuccess reports.
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onHideSaveProgressbar();
                                // VolleyErrorUtils turns the error into text for display.
                                getView().onSaveFail(VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });
                    }

                    // The entity is examined inside uiRun, so the check happens when the runnable
                    // runs, not when the response arrives.
                    public void handleResponse(final InformationEntity entity) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onHideSaveProgressbar();
                                // Two levels of status: isSuccess false reports getMessage;
                                // isSuccess true with errorCode 1 counts as saved; isSuccess true
                                // with errorCode 0 or any other code reports getErrorMsg.
                                if (entity.isSuccess()) {
                                    if (entity.getErrorCode() == 1) {
                                        getView().onSaveSuccess(readme);
                                    } else {
                                        getView().onSaveFail(entity.getErrorMsg());
                                    }
                                } else {
                                    getView().onSaveFail(entity.getMessage());
                                }
                            }
                        });
                    }

                });
        // Cookies are attached, the response is not cached, and the body is converted with
        // UnzipConverter into InformationEntity.
        request.needCookie();
        request.setShouldCache(false);
        request.converter(new UnzipConverter<InformationEntity>());
        // Tagging the request with this presenter lets onDestroy cancel it.
        RequestManager.executeRequest(request, this);
    }

    /**
     * Same flow as saveReadme, but with the information URL, and onSaveSuccess receives the
     * information text.
     */
    public void saveInformation(final String information) {
        stashOrRun(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getView().onShowSaveProgressbar();
            }
        });
        final String url = buildInformationUrl(information);
        final PrivacyRequest<InformationEntity> request = new PrivacyRequest<>(url, InformationEntity.class,
                new CallBack<InformationEntity>() {
                    @Override
                    public void onResponse(InformationEntity response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onHideSaveProgressbar();
                                getView().onSaveFail(VolleyErrorUtils.convertErrorToMessage(error));
                            }
                        });
                    }

                    public void handleResponse(final InformationEntity entity) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                getView().onHideSaveProgressbar();
                                // Same status rules as in saveReadme.
                                if (entity.isSuccess()) {
                                    if (entity.getErrorCode() == 1) {
                                        getView().onSaveSuccess(information);
                                    } else {
                                        getView().onSaveFail(entity.getErrorMsg());
                                    }
                                } else {
                                    getView().onSaveFail(entity.getMessage());
                                }
                            }
                        });
                    }

                });
        request.needCookie();
        request.setShouldCache(false);
        request.converter(new UnzipConverter<InformationEntity>());
        RequestManager.executeRequest(request, this);
    }

    private String buildReadmeUrl(final String readme) {
        // The text is percent-encoded and then fills the format slot of the URL template.
        // buildInformationUrl does the same with its own template.
        return String.format(Locale.getDefault(), API.MODIFY_INFORMATION_README, Uri.encode(readme));
    }

    private String buildInformationUrl(final String information) {
        return String.format(Locale.getDefault(), API.MODIFY_INFORMATION_INFORMATION, Uri.encode(information));
    }
}
