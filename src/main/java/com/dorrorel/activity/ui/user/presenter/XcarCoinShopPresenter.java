/*
 * Builds the coin-shop mall URL for the current user, optionally carrying an encoded search term,
 * fetches it as an XcarCoinShop and reports progress, result or failure to the fragment. Both
 * public entry points funnel into fetchShopUrl. Every view call, including the one that starts the
 * request, is handed to stashOrRun. The request is tagged with the presenter so onDestroy can
 * cancel it.
 */
package com.dorrorel.activity.ui.user.presenter;

import android.content.Context;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.XcarCoinShopFragment;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.VolleyErrorUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.data.entity.XcarCoinShop;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class XcarCoinShopPresenter extends BasePresenter<XcarCoinShopFragment> {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight shop request, since fetchShopUrl tags each one with this
        // presenter.
        RequestManager.cancelAll(this);
    }

    /**
     * Silent variant: no search term is sent and the progress bar call receives false.
     */
    public void requestShopUrl(Context context) {
        fetchShopUrl(context, true, null);
    }

    public void requestShopUrl(Context context, String quest) {
        fetchShopUrl(context, false, quest);
    }

    /**
     * silent both hides the visible progress bar and forces an empty quest, whatever quest holds.
     */
    private void fetchShopUrl(Context context, final boolean silent, String quest) {
        String tuid;
        // Users who are not logged in get the literal placeholder not_login in place of a uid.
        if (!LoginUtil.getInstance(context).checkLogin()) {
            tuid = "not_login";
        } else {
            tuid = LoginUtil.getInstance(context).getUid();
        }

        if (TextUtil.isEmpty(quest) || silent) {
            quest = "";
        } else {
            // Example: a quest of "red car" becomes "red+car"; if encoding throws, quest keeps its
            // raw value.
            try {
                quest = URLEncoder.encode(quest, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The format string takes the uid first and the quest second.
        String url = String.format(Locale.getDefault(), API.GET_MALL_URL, tuid, quest);

        final PrivacyRequest request = new PrivacyRequest(url, XcarCoinShop.class,
                new CallBack<XcarCoinShop>() {
                    @Override
                    public void onResponse(XcarCoinShop shop) {
                        handleShop(shop);
                    }

                    @Override
                    public void onErrorResponse(final VolleyError e) {
                        stashOrRun(new UIRunnableImpl() {

                            @Override
                            public void uiRun() {
                                // Failure passes true to onHideRequestURLProgressbar, while the
                                // success path passes false.
                                XcarCoinShopPresenter.this.getView().onHideRequestURLProgressbar(true);
                                XcarCoinShopPresenter.this.getView().onShowFailMessage(VolleyErrorUtils.convertErrorToMessage(XcarCoinShopPresenter.this.getView().getContext(), e));
                            }
                        });
                    }

                    void handleShop(final XcarCoinShop shop) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                XcarCoinShopPresenter.this.getView().onHideRequestURLProgressbar(false);
                                XcarCoinShopPresenter.this.getView().onShowResult(shop);
                            }
                        });
                    }
                });
        // The shop URL is fetched without caching, decoded through UnzipConverter and sent with
        // cookies.
        request.setShouldCache(false);
        request.converter(new UnzipConverter<XcarCoinShop>());
        request.needCookie();

        stashOrRun(new UIRunnableImpl() {

            @Override
            public void uiRun() {
                // The request runs only inside this runnable, right after the progress bar call,
                // so it starts together with the view update.
                XcarCoinShopPresenter.this.getView().onShowRequestURLProgressbar(!silent);
                RequestManager.executeRequest(request, XcarCoinShopPresenter.this);
            }
        });
    }

}
