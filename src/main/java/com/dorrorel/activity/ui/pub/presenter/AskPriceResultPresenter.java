/*
 * Sends a car price inquiry and fetches the key used to encrypt the buyer's phone number,
 * reporting every outcome to AskPriceResultFragment by list position. getEncryptKey issues a GET
 * and passes the returned key, the position and the competing series to the view's getKeySuccess.
 * askPrice takes a key as a parameter, encrypts the phone with it and POSTs the inquiry form. In
 * both requests, a null body, a server-side failure and a network error all reach
 * onAskPriceFailure. Every view call goes through stashOrRun rather than being made directly from
 * the callback.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.content.Context;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.pub.AskPriceResultFragment;
import com.dorrorel.activity.util.DebugUtil;
import com.dorrorel.activity.util.DeviceUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.basic.utils.AESUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.AskPriceResult;
import com.dorrorel.data.entity.EncryptKey;
import com.dorrorel.data.entity.Response;

public class AskPriceResultPresenter extends RefreshAndMorePresenter<AskPriceResultFragment, Object, Object> {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Two cancels are needed because the requests use different tags: getEncryptKey tags its
        // request with this presenter, while askPrice uses the string "ask_price", which
        // cancelling by this alone would miss.
        cancelAllRequest(this);
        cancelAllRequest("ask_price");
    }

    public void askPrice(final int position, String userName, String phone, String encryptKey,
                         long seriesId, long carID, final long provinceId, final long cityId) {
        // method 1 = POST
        final PrivacyRequest<Response> request = new PrivacyRequest<>(1, API
                .ASK_PRICE_URL, Response.class, new CallBack<Response>() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onAskPriceFailure(position, VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                if (response == null) {
                    // A null body is sent down the error path with a null error, so the view still
                    // gets onAskPriceFailure for this position instead of nothing.
                    onErrorResponse(null);
                    return;
                }

                if (response.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onAskPriceSuccess(position);
                        }
                    });
                } else {
                    // The message is read here, outside the runnable, so the runnable captures
                    // only the string and not the whole response.
                    final String message = response.getMessage();
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onAskPriceFailure(position, message);
                        }
                    });
                }
            }
        });
        Context context = XcarKt.sGetApplicationContext();
        // Only the telephone is encrypted, using the caller's encryptKey; the name and ids are
        // sent as they are. uniqueId comes from the current time in milliseconds.
        request.body("uName", userName)
                .body("telephone", AESUtils.encryptAES2Base64String(phone, encryptKey))
                .body("deviceId", DeviceUtil.getDeviceId(context))
                .body("seriesId", seriesId)
                .body("provinceId", provinceId)
                .body("cityId", cityId)
                .body("uniqueId", String.valueOf(System.currentTimeMillis()));

        LoginUtil loginUtil = LoginUtil.getInstance(context);
        boolean login = loginUtil.checkLogin();
        // uId is added only for a logged-in user, so anonymous inquiries go out without it.
        if (login) {
            request.body("uId", loginUtil.getUid());
        }
        // carId is optional: 0 or a negative id leaves it out, and only the series id is sent.
        if (carID > 0) {
            request.body("carId", carID);
        }

        int channel = DebugUtil.getUmengChannel(context);
        // The channel field is added only when getUmengChannel returns a positive number.
        if (channel > 0) {
            request.body("channel", channel);
        }

        // Caching is turned off, so no response to this POST is stored.
        request.setShouldCache(false);
        request.converter(new UnzipConverter<Response>());
        // The "ask_price" tag is what the second cancel in onDestroy matches.
        executeRequest(request, "ask_price");
    }

    /**
     * position and compeSeries are not used in the request; they are handed back to the view with
     * the key on success, or position alone on failure. Failure reuses onAskPriceFailure, so the
     * view sees a failed key fetch the same way as a failed inquiry.
     */
    public void getEncryptKey(final int position, final AskPriceResult.CompeteCarSeries compeSeries) {
        // method 0 = GET
        final PrivacyRequest<EncryptKey> request = new PrivacyRequest<>(0,
                API.ASK_ENCRYPT_KEY_URL, EncryptKey.class, new CallBack<EncryptKey>() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onAskPriceFailure(position, VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }

            @Override
            public void onResponse(EncryptKey encryptKey) {
                if (encryptKey == null) {
                    onErrorResponse(null);
                    return;
                }

                if (encryptKey.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            // getEncryptKey() reads the key string from the response object
                            // captured by this runnable.
                            getView().getKeySuccess(encryptKey.getEncryptKey(), position, compeSeries);
                        }
                    });
                } else {
                    final String message = encryptKey.getMessage();
                    stashOrRun(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            getView().onAskPriceFailure(position, message);
                        }
                    });
                }
            }
        });
        request.converter(new UnzipConverter<EncryptKey>());
        // Tagged with this presenter, so onDestroy's cancelAllRequest(this) cancels it.
        executeRequest(request, this);
    }
}
