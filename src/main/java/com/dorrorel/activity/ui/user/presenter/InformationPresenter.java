/*
 * Sends two profile edits, gender and city, for InformationFragment as cookie-carrying requests
 * whose parameters are formatted into the URL. Each response passes through stashOrRun, and only a
 * body whose success flag is true reaches the view. Network errors run an empty UI runnable, so
 * the fragment gets no callback on failure. onDestroy cancels every request tagged with the
 * presenter.
 */
package com.dorrorel.activity.ui.user.presenter;

import com.foolchen.volley.CallBack;
import com.foolchen.volley.VolleyError;
import com.foolchen.volley.custom.PrivacyRequest;
import com.dorrorel.activity.API;
import com.dorrorel.activity.request.RequestManager;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.user.InformationFragment;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.data.entity.InformationEntity;

import java.util.Locale;

public class InformationPresenter extends RefreshAndMorePresenter<InformationFragment, InformationEntity, InformationEntity> {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancelAll(this);
    }

    /**
     * The gender travels in the URL. On success, the value the caller passed is echoed to
     * changeGenderSuccess, because the handler never reads a gender from the response.
     */
    public void refreshGender(final int gender) {
        PrivacyRequest request =
                new PrivacyRequest<>(getGenderUrl(gender), InformationEntity.class, new CallBack<InformationEntity>() {
                    @Override
                    public void onResponse(InformationEntity response) {
                        handleGenderResponse(response);
                    }

                    private void handleGenderResponse(final InformationEntity response) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                // Only a successful body calls the view; an unsuccessful one is
                                // dropped without any callback.
                                if (response.isSuccess()) {
                                    getView().changeGenderSuccess(gender);
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {

                            }
                        });
                    }
                });

        request.converter(new UnzipConverter<InformationEntity>());
        request.needCookie();
        RequestManager.executeRequest(request, this);
    }

    /**
     * Only provinceId and cityId are put into the request URL. Success calls changeCitySuccess
     * with no arguments, so the fragment must already know which city was chosen.
     */
    public void refreshCity(int provinceId, final long cityId, final City city) {
        PrivacyRequest request =
                new PrivacyRequest<>(getCityUrl(provinceId, cityId), InformationEntity.class, new CallBack<InformationEntity>() {
                    @Override
                    public void onResponse(InformationEntity entity) {
                        handleCityResponse(entity);
                    }

                    private void handleCityResponse(final InformationEntity entity) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {
                                if (entity.isSuccess()) {
                                    getView().changeCitySuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        stashOrRun(new UIRunnableImpl() {
                            @Override
                            public void uiRun() {

                            }
                        });
                    }
                });
        request.converter(new UnzipConverter<InformationEntity>());
        request.needCookie();
        RequestManager.executeRequest(request,this);
    }

    private String getCityUrl(int provinceId, long cityId) {
        // Substitutes provinceId, then cityId, into the pattern in that order. The pattern's
        // placeholders must accept an int and a long, or String.format throws.
        return String.format(Locale.getDefault(), API.MODIFY_INFORMATION_CITY, provinceId, cityId);
    }

    private String getGenderUrl(int gender) {
        // The gender code is formatted into MODIFY_INFORMATION_GENDER as given; the presenter does
        // no range check.
        return String.format(Locale.getDefault(), API.MODIFY_INFORMATION_GENDER, gender);
    }
}
