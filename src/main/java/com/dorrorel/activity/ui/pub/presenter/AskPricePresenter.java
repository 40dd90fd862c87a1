/*
 * Drives the ask-price screen: it reads and stores the user's name and phone, loads one dealer, a
 * recommended-dealer list, an encryption key and a car series, and posts the ask-price form.
 * Volley PrivacyRequests are started with this presenter passed to executeRequest and cancelled
 * the same way in load, loadDealer and onDestroy. The dealer list instead comes from a Retrofit
 * service that onCreate creates, run on the io scheduler and observed on the main thread. Outcomes
 * reach the view through runnables handed to stashOrRun. askPrice needs a secretKey to encrypt the
 * phone, and getEncryptKey fetches a key and hands it to the view through getKeySuccess.
 */
package com.dorrorel.activity.ui.pub.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.foolchen.volley.CacheCallBack;
import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.foolchen.volley.custom.RequestPolicy;
import com.dorrorel.activity.API;
import com.dorrorel.activity.R;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.ui.pub.service.AskPriceService;
import com.dorrorel.activity.util.DebugUtil;
import com.dorrorel.activity.util.DeviceUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.basic.utils.AESUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.SessionUtil;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.core.utils.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.AskPriceDealersResp;
import com.dorrorel.data.entity.AskPriceResult;
import com.dorrorel.data.entity.CarSeries;
import com.dorrorel.data.entity.Dealer;
import com.dorrorel.data.entity.EncryptKey;
import com.dorrorel.data.entity.NewDealer;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class AskPricePresenter extends BasePresenter<AskPriceFragment> {

    /**
     * Null until onCreate, so loadDealers must not be called before it.
     */
    private AskPriceService askPriceService;
    /**
     * Read when a load response is converted; only the value 1 changes anything, making the
     * converter filter the sub-series.
     */
    private int filterType;
    /**
     * Holds only the task from the latest requestCity call; onDestroy cancels it, with
     * interruption allowed, unless it is already cancelled.
     */
    private AsyncTask locationTask;

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        askPriceService = RetrofitManager.INSTANCE.getRetrofit().create(AskPriceService.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the Volley requests started with this presenter and the person lookup registered
        // under it.
        cancelAllRequest(this);
        SessionUtil.getInstance().cancel(this);
        if (locationTask != null && !locationTask.isCancelled()) {
            locationTask.cancel(true);
        }
    }

    /**
     * load name and phone stash
     */
    public void loadPerson() {
        // The lookup is registered under this presenter so onDestroy can cancel it; name and phone
        // reach the view through onPersonComplete.
        SessionUtil.getInstance().getPerson(this, new SessionUtil.PersonCallBack() {
            @Override
            public void onCallBack(final String name, final String phone) {
                stashOrRun(new UIRunnableImpl() {

                    @Override
                    public void uiRun() {
                        getView().onPersonComplete(name, phone);
                    }
                });
            }
        });
    }

    /**
     * set name and phone stash
     */
    public void savePerson(String name, String phone) {
        // Stores the pair in the session only; nothing is sent to the view.
        SessionUtil.getInstance().setPerson(name, phone);
    }

    /**
     * load single dealer
     */
    public void loadDealer(long dealerId) {

        // Cancels every pending request of this presenter, not just earlier dealer loads, so an
        // askPrice or load still in flight is dropped too.
        cancelAllRequest(this);

        // The dealer id is formatted into the URL with the default locale, and the reply is read
        // as a Dealer.
        PrivacyRequest request = new PrivacyRequest<>(String.format(Locale.getDefault(), API.DEALER_INFO_URL, dealerId), Dealer.class, new CallBack<Dealer>() {
            @Override
            public void onResponse(final Dealer dealer) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        if (dealer == null) {
                            // A null body is treated as an error with a null VolleyError, so
                            // onDealerFailure gets whatever convertErrorToMessage makes of null.
                            onErrorResponse(null);
                        } else if (dealer.isSuccess()) {
                            getView().onDealerSuccess(dealer);
                        } else {
                            getView().onDealerFailure(dealer.getMessage());
                        }
                    }
                });

            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {

                    @Override
                    public void uiRun() {
                        getView().onDealerFailure(VolleyErrorUtils.convertErrorToMessage(error));
                    }
                });
            }
        });

        // Never cached; the body goes through UnzipConverter before becoming a Dealer.
        request.setShouldCache(false);
        //noinspection unchecked
        request.converter(new UnzipConverter());
        executeRequest(request, this);
    }

    /**
     *
     * @param seriesId seriesId 车系id
     * @param carId carId 车款id
     * @param cityId cityId 市id
     * @param provinceId provinceId 省id
     */
    @SuppressLint("CheckResult")
    public void loadDealers(long seriesId, long carId, long cityId, long provinceId) {
        // Unlike loadDealer, this call does not cancel earlier requests first.
        askPriceService.getRecommendDealers(seriesId, carId, cityId, provinceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Result<AskPriceDealersResp>>() {
                            @Override
                            public void accept(final Result<AskPriceDealersResp> result) throws Exception {
                                if (result.isSuccessful() && result.getResult() != null) {
                                    ArrayList<NewDealer> dealerModels = result.getResult().dealerModels;
                                    ArrayList<NewDealer> otherDealerModels = result.getResult().otherDealerModels;
                                    // If either list is missing the reply is dropped silently:
                                    // neither the success nor the failure method of the view is
                                    // called.
                                    if (dealerModels == null || otherDealerModels == null) {
                                        return;
                                    }
                                    stashOrRun(new PresenterRunnableImpl() {
                                        @Override
                                        public void iRun(@NonNull UIRunnableHelper o) {
                                            // The helper is cast to AskPriceFragment, but
                                            // showDealer calls getView() instead of using it.
                                            showDealer((AskPriceFragment) o);
                                        }

                                        private void showDealer(@NonNull AskPriceFragment fragment) {
                                            // The view receives the same response object, after
                                            // checkDefaultDealers has set isCheck on its dealers.
                                            getView().onDealersSuccess(checkDefaultDealers(result.getResult()));
                                        }
                                    });
                                } else {
                                    stashOrRun(new UIRunnableImpl() {
                                        @Override
                                        public void uiRun() {
                                            getView().onDealerFailure(result.getMessage());
                                        }
                                    });
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any throwable from the call ends as the generic net-error text
                                // through onDealerFail, a different view method from
                                // onDealerFailure.
                                stashOrRun(new PresenterRunnableImpl() {
                                    @Override
                                    public void iRun(@NonNull UIRunnableHelper o) {
                                        showNetError((AskPriceFragment) o);
                                    }

                                    private void showNetError(@NonNull AskPriceFragment fragment) {
                                        getView().onDealerFail(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                                    }
                                });
                            }
                        }
                );
    }

    /**
     * Marks at most five dealers as checked, main list first, then the other list. With 3 main and
     * 4 other dealers, all 3 main and the first 2 others are checked; with 7 main, only the first
     * 5 main are. Flags are only set to true, never cleared, and both lists must be non-null,
     * which loadDealers checks before calling this.
     */
    private AskPriceDealersResp checkDefaultDealers(AskPriceDealersResp resp) {
        ArrayList<NewDealer> dealerModels = resp.dealerModels;
        ArrayList<NewDealer> otherDealerModels = resp.otherDealerModels;
        int dealerCount = 5;
        for (int i = 0; i < dealerModels.size(); i++) {
            if (dealerCount == 0)
                break;
            dealerCount--;
            NewDealer dealer = dealerModels.get(i);
            dealer.isCheck = true;
        }
        for (int i = 0; i < otherDealerModels.size(); i++) {
            if (dealerCount == 0)
                break;
            dealerCount--;
            NewDealer dealer = otherDealerModels.get(i);
            dealer.isCheck = true;
        }
        return resp;
    }

    /**
     * ask price
     */
    public void askPrice(final String name, final String phone, final String secretKey, final long seriesId, long carId, final long provinceId, final long cityId, long[] dealerIds, int askType) {
        // The view hears back through onAskPriceSuccess, which echoes series, phone, name,
        // province and city, or through onAskPriceFailure, whose flag is false for transport
        // errors and a null reply and comes from the result otherwise.
        String url = API.ASK_PRICE_URL;
        CallBack<AskPriceResult> callBack = new CallBack<AskPriceResult>() {
            @Override
            public void onResponse(AskPriceResult askPriceResult) {
                handleResult(askPriceResult);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {
                    @Override
                    public void uiRun() {
                        getView().onAskPriceFailure(VolleyErrorUtils.convertErrorToMessage(error), false);
                    }
                });
            }

            void handleResult(final AskPriceResult result) {

                // A null reply is routed into onErrorResponse with a null error.
                if (result == null) {
                    onErrorResponse(null);
                } else if (result.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {

                        @Override
                        public void uiRun() {
                            getView().onAskPriceSuccess(seriesId, phone, name, provinceId, cityId, result);
                        }
                    });
                } else {
                    stashOrRun(new UIRunnableImpl() {

                        @Override
                        public void uiRun() {
                            getView().onAskPriceFailure(result.getMessage(), result.isAskPriceFailure());
                        }
                    });
                }
            }
        };

        PrivacyRequest request = new PrivacyRequest<>(1, url, AskPriceResult.class, callBack);

        // encryptPhone 手机号码
        String encryptPhone = AESUtils.encryptAES2Base64String(phone, secretKey);

        Context context = XcarKt.sGetApplicationContext();

        request.body("uName", name).body("telephone", encryptPhone).body("deviceId", DeviceUtil.getDeviceId(context))
                .body("seriesId", seriesId).body("provinceId", provinceId).body("cityId", cityId)
                .body("uniqueId", String.valueOf(System.currentTimeMillis()));

        LoginUtil loginUtil = LoginUtil.getInstance(context);
        // uId is added only for a logged-in user, carId only when positive, and channel only when
        // positive.
        if (loginUtil.checkLogin()) {
            request.body("uId", loginUtil.getUid());
        }
        if (carId > 0) {
            request.body("carId", carId);
        }
        int channel = DebugUtil.getUmengChannel(context);
        if (channel > 0) {
            request.body("channel", channel);
        }

        if (dealerIds != null && dealerIds.length > 0) {
            // askType 1 sends just the first id as dealerId; any other type sends all of them as
            // dealerIdAll. A null or empty array sends no dealer field.
            if (askType == 1) {
                request.body("dealerId", dealerIds[0]);
            } else {
                request.body("dealerIdAll", joinDealerIds(dealerIds));
            }
        }
        request.setShouldCache(false);
        //noinspection unchecked
        request.converter(new UnzipConverter());
        // askPrice does not cancel earlier requests, but a later load or loadDealer call cancels
        // it.
        executeRequest(request, this);
    }

    /**
     * send request to get encrypt key of ask price
     */
    public void getEncryptKey() {

        // A key goes to getKeySuccess; a null, unsuccessful or failed reply goes to
        // onAskPriceFailure with false, so key problems appear as ask-price failures. Unlike the
        // other Volley requests, setShouldCache is not called here.
        PrivacyRequest request = new PrivacyRequest<>(
                0, API.ASK_ENCRYPT_KEY_URL,
                EncryptKey.class, new CallBack<EncryptKey>() {
            @Override
            public void onResponse(final EncryptKey key) {
                handleKey(key);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                stashOrRun(new UIRunnableImpl() {

                    @Override
                    public void uiRun() {
                        getView().onAskPriceFailure(VolleyErrorUtils.convertErrorToMessage(error), false);
                    }
                });
            }

            void handleKey(final EncryptKey key) {
                if (key == null) {
                    onErrorResponse(null);
                } else if (key.isSuccess()) {
                    stashOrRun(new UIRunnableImpl() {

                        @Override
                        public void uiRun() {
                            getView().getKeySuccess(key.getEncryptKey());
                        }
                    });
                } else {
                    stashOrRun(new UIRunnableImpl() {

                        @Override
                        public void uiRun() {
                            getView().onAskPriceFailure(key.getMessage(), false);
                        }
                    });
                }
            }
        });

        //noinspection unchecked
        request.converter(new UnzipConverter());
        executeRequest(request, this);
    }

    public void requestCity(Context context, LocationUtil.OnCityByUsedListener onCityByUsedListener) {
        // The task is kept so onDestroy can cancel it; a second call replaces the reference.
        locationTask = LocationUtil.get().requestCityByUsed(context, onCityByUsedListener);
    }

    /**
     * Arrays.toString gives "[12, 34, 56]", and removing the brackets leaves "12, 34, 56", so a
     * space still follows each comma.
     */
    private String joinDealerIds(@NonNull long[] dealerIds) {
        // strip the brackets so the ids stay comma separated
        return Arrays.toString(dealerIds).replaceAll("\\[", "").replaceAll("]", "");
    }

    public void load(long seriesId) {

        cancelAllRequest(this);

        // The list URL is formatted with a fixed 0, and the series goes in the seriesId body
        // field.
        PrivacyRequest request = new PrivacyRequest<>(String.format(API.CAR_LIST_URL, 0),
                CarSeries.class, new CallBack<CarSeries>() {
            @Override
            public void onResponse(final CarSeries series) {

                // A null network reply counts as a failure and shows the net-error text, while a
                // null cached reply is ignored and cache errors do nothing.
                if (series != null) {

                    stashOrRun(new PresenterRunnableImpl() {

                        @Override
                        public void iRun(@NonNull UIRunnableHelper fragment) {
                            showRefreshSuccess((AskPriceFragment) fragment);
                        }

                        private void showRefreshSuccess(@NonNull AskPriceFragment fragment) {
                            // These runnables call the fragment passed to iRun rather than
                            // getView().
                            fragment.onRefreshSuccess(series);
                        }
                    });
                } else {
                    stashOrRun(new PresenterRunnableImpl() {

                        @Override
                        public void iRun(@NonNull UIRunnableHelper fragment) {
                            showRefreshFailure((AskPriceFragment) fragment);
                        }

                        private void showRefreshFailure(@NonNull AskPriceFragment fragment) {
                            fragment.onRefreshFailure(fragment.getString(R.string.text_net_error));
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(final VolleyError error) {

                stashOrRun(new PresenterRunnableImpl() {

                    @Override
                    public void iRun(@NonNull UIRunnableHelper fragment) {
                        showRefreshFailure((AskPriceFragment) fragment);
                    }

                    private void showRefreshFailure(@NonNull AskPriceFragment fragment) {
                        fragment.onRefreshFailure(fragment.getString(R.string.text_net_error));
                    }
                });
            }

        }, new CacheCallBack<CarSeries>() {
            @Override
            public void onCacheResponse(final CarSeries series) {

                if (series != null) {
                    stashOrRun(new PresenterRunnableImpl() {

                        @Override
                        public void iRun(@NonNull UIRunnableHelper fragment) {
                            showCacheSuccess((AskPriceFragment) fragment);
                        }

                        private void showCacheSuccess(@NonNull AskPriceFragment fragment) {
                            fragment.onCacheSuccess(series);
                        }
                    });
                }
            }

            @Override
            public void onCacheErrorResponse(final VolleyError error) {

            }
        });

        request.body("seriesId", seriesId);

        request.setShouldCache(true);
        // Caching is on with CACHE_THEN_NET, so the cache callback reports through onCacheSuccess
        // and the network callback through onRefreshSuccess or onRefreshFailure.
        request.setPolicy(RequestPolicy.CACHE_THEN_NET);
        //noinspection unchecked
        request.converter(new UnzipConverter() {
            @Override
            public CarSeries convert(Type resultType, String result) throws IOException {
                // The parent converter builds the CarSeries; filterType is read at conversion
                // time, so a setFilterType call made before the reply arrives still applies. The
                // return value of filterSubSeries is not used, and the same carSeries object is
                // returned.
                CarSeries carSeries = (CarSeries) super.convert(resultType, result);
                // 过滤返回的车系，以使其适应询价
                if (filterType == 1) {
                    SaleTypeUtil.filterSubSeries(carSeries, 1, 2);
                }
                return carSeries;
            }
        });
        executeRequest(request, this);
    }
}
