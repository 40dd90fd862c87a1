/*
 * Loads use-car home data for a city and runs a login check, passing each result on through
 * stashOrRun. getInfo sends an uncached GET that carries cookies, is tagged with this presenter
 * and is decoded by UnzipConverter. Its callback sorts the response into success or failure and
 * calls the matching fragment method only while getView() is non-null. checkLogin runs LoginUtil's
 * checkOrLogin synchronously through an Observable; when the check reports false, the login type
 * is kept in pendingLoginType. onDestroy calls cancelAll, which cancels everything tagged with
 * this presenter or with requestTag.
 */
package com.dorrorel.activity.ui.usecar.presenter;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.TopicHomeItem;
import com.dorrorel.data.entity.UseCarHomeEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class UseCarHomePresenter extends RefreshAndMorePresenter<UseCarHomeFragment, TopicHomeItem, TopicHomeItem> {

    /**
     * A plain Object used only as a cancellation tag; it matches no tag except itself.
     */
    private Object requestTag = new Object();
    /**
     * Written only when a login check returns false; it keeps the most recent such loginType and
     * starts at 0.
     */
    private int pendingLoginType;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, so requests tagged with this presenter or requestTag are
        // cancelled once the presenter is destroyed.
        cancelAll();
    }

    public void cancelAll() {
        RequestManager.cancelAll(this);
        RequestManager.cancelAll(requestTag);
    }

    public void checkLogin(final ActivityHelper activityHelper, final int loginType) {

        // a login type of 0 means no login check is needed
        if(loginType == 0){
            return;
        }

        //noinspection unchecked
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter emitter) {
                // The Boolean from checkOrLogin travels through the raw emitter as Object and is
                // cast back in accept.
                emitter.onNext(LoginUtil.getInstance(activityHelper.getContext()).checkOrLogin(activityHelper));
                emitter.onComplete();
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                onLoginChecked((Boolean) o);
            }

            public void onLoginChecked(@NonNull final Boolean isLogged) {
                // Only a true result goes to stashOrRun; a false one leaves the work undone and
                // just records loginType.
                if (isLogged) {
                    stashOrRun(new PresenterRunnableImpl() {
                        @Override
                        public void iRun(@android.support.annotation.NonNull UIRunnableHelper helper) {
                            onWeatherFragmentReady((UseCarHomeFragment) helper);
                        }

                        public void onWeatherFragmentReady(@android.support.annotation.NonNull UseCarHomeFragment fragment) {
                        }
                    });
                } else {
                    pendingLoginType = loginType;
                }
            }
        });
    }

    public void getInfo(final Long cityId) {
        // Method code 0 is GET in Volley's numbering, and cityId is formatted into the URL
        // template.
        PrivacyRequest request = new PrivacyRequest<UseCarHomeEntity>(0, String.format(API.USE_CAR_GET_WEARHER,cityId),
                UseCarHomeEntity.class, new CallBack<UseCarHomeEntity>() {
            @Override
            public void onResponse(UseCarHomeEntity response) {
                onWeatherReceived(response);
            }

            public void onWeatherReceived(final UseCarHomeEntity entity) {
                // The outcome goes to stashOrRun rather than straight to the view, and the
                // getView() check skips delivery when no view is attached.
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                            if (getView() != null) {
                                // A null entity reports -1 with an empty message, while a
                                // server-side failure reports the requested cityId with the
                                // server's message.
                                if (entity == null) {
                                    getView().onGetWeatherFail(-1l, "");
                                } else if (entity.isSuccess()) {
                                    getView().onGetWeatherSuccess(entity);
                                } else {
                                    getView().onGetWeatherFail(cityId, entity.getMessage());
                                }
                            }
                        }
                });
            }

            @Override
            public void onErrorResponse(final VolleyError e) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (getView() != null) {
                            // A transport error always reports -1, with text produced by
                            // VolleyErrorUtils from the error.
                            getView().onGetWeatherFail(-1l, VolleyErrorUtils.convertErrorToMessage(e));
                        }
                    }
                });
            }
        });
        // The response skips the cache, passes through UnzipConverter and sends cookies; tagging
        // with this lets cancelAll stop it.
        request.setShouldCache(false);
        request.converter(new UnzipConverter());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }
}
