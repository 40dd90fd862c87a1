/*
 * Drives the sign-in screen: it loads a month's sign-in calendar, submits sign-in or supplement
 * requests for the selected day, and claims awards, reporting each outcome to a
 * SignInNewInteractor. onCreate hands produce three requests under ids -1 (calendar), -2 (sign-in)
 * and -3 (award). The public methods store their arguments in fields and then start the matching
 * id, and each factory reads those fields when it builds the request. Results arrive on the main
 * thread, update shared state such as selectedDay, year and month, and call the interactor; a
 * successful sign-in or supplement restarts the calendar load.
 */
package com.dorrorel.activity.ui.user.signin;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.network.RetrofitManager;
import com.dorrorel.data.entity.AwardResp;
import com.dorrorel.data.entity.DayItem;
import com.dorrorel.data.entity.SignInDetailsResp;
import com.dorrorel.data.entity.SignInResp;
import com.dorrorel.lib.rx.BasePresenter;
import com.dorrorel.lib.rx.ResultFunc;
import com.dorrorel.lib.rx.Strategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import nucleus5.presenter.Factory;

public class SignInNewPresenter extends BasePresenter<SignInNewInteractor> {
    /**
     * Action codes sent as the action query of the sign-in request and used to choose how its
     * response is rendered.
     */
    public static final int REQ_ACTION_SUPPLEMENT_COST = 1;
    public static final int REQ_ACTION_SUPPLEMENT = 2;
    public static final int REQ_ACTION_SIGNIN = 3;
    private SignInService service = RetrofitManager.INSTANCE.getRetrofit().create(SignInService.class);
    /**
     * The day the next sign-in request targets; it starts empty and is replaced by today's item on
     * the first calendar load, by setDay, by a successful response's cards, or by
     * resetLastDayItem.
     */
    private DayItem selectedDay = new DayItem();
    /**
     * Snapshot taken by setLastDayItem so a failed supplement can put selectedDay back.
     */
    private DayItem lastDayItem;
    private int year;
    private int month;
    private int day;
    /**
     * True until the first successful calendar load, which is the only one that selects today and
     * renders the header.
     */
    private boolean first = true;
    /**
     * Only stored and returned through its accessors; nothing in this class reads it.
     */
    private boolean staleDated;
    /**
     * Set to true when a calendar load fails and false after one succeeds; this class only exposes
     * it.
     */
    private boolean refreshCalendarEnable;
    private int action;
    private int awardType;
    private int awardRewardType;
    /**
     * Last successful calendar response; null until one arrives, and getItemDays reads from it.
     */
    private SignInDetailsResp signInDetails;

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // The ids -1, -2 and -3 given to produce here are the ones loadData, signIn and getAward
        // later pass to start.
        loadCalendar();
        doSignIn();
        loadAward();
    }


    public void signIn(int action) {
        this.action = action;
        // The action is read when the factory builds the request, so it must be stored before
        // start.
        start(-2);
    }

    public void loadData(int year, int month) {
        this.year = year;
        this.month = month;
        start(-1);
    }

    public void cancelRefresh() {
        // Only the calendar id is stopped; the sign-in and award ids are not touched.
        stop(-1);
    }

    private void loadCalendar() {
        produce(-1, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<SignInDetailsResp>>() {
                    @Override
                    public Observable<SignInDetailsResp> create() {
                        return createObservable();
                    }

                    public Observable<SignInDetailsResp> createObservable() {
                        // year and month are the field values at build time: those set by
                        // loadData, or those a previous response wrote back.
                        return service.getSingnInDatas(year, month)
                                .map(new ResultFunc<SignInDetailsResp>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new BiConsumer<SignInNewInteractor, SignInDetailsResp>() {
                    @Override
                    public void accept(final SignInNewInteractor interactor, SignInDetailsResp resp) throws Exception {
                        signInDetails = resp;

                        exposeAdUrls(resp);

                        // The response's year, month and today's day overwrite the fields, so
                        // later requests and getYear/getMonth follow what the server returned
                        // rather than what was asked.
                        day = resp.getTodays().getDay();
                        year = resp.getYear();
                        month = resp.getMonth();
                        if (first) {
                            // selectedDay takes the response's own today object, then stamps it
                            // with the response's year and month so getSingInDate can format it.
                            selectedDay = resp.getTodays();
                            selectedDay.setSelectedYear(resp.getYear());
                            selectedDay.setSelectedMonth(resp.getMonth());
                            renderHeader(interactor, resp.getTodays(), resp.getTodays().getStatus());
                            first = false;
                        }

                        interactor.renderSignInInfo(resp.getMonth(), resp.getMaxDay(), resp.getContinuity());
                        // A successful load clears the flag the error path sets.
                        refreshCalendarEnable = false;
                        interactor.renderCalendar(year, month, resp.getStatusList());
                    }
                },
                new BiConsumer<SignInNewInteractor, Throwable>() {
                    @Override
                    public void accept(SignInNewInteractor interactor, Throwable throwable) throws Exception {
                        // Any error reaching this handler shows the same network-error text and
                        // marks the calendar as refreshable before rendering the failure state.
                        interactor.onRefreshFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                        refreshCalendarEnable = true;
                        interactor.renderCalendarFailure();
                    }
                });
    }

    private void exposeAdUrls(SignInDetailsResp resp) {
        // One exposure call per day item in the status list, made before anything is rendered.
        for (DayItem statusList : resp.getStatusList()) {
            ExposeExtension.INSTANCE.exposeUrls(statusList.getAdInfo().getExposureUrl());
        }
    }

    private void renderHeader(SignInNewInteractor interactor, DayItem dayItem, int status) {
        // Only statuses 2, 4 and 3 render a header; for any other value no header method is
        // called.
        if (status == 2) {
            interactor.renderTodaySignInHeader(dayItem);
        } else if (status == 4) {
            interactor.renderPastSignInHeader(dayItem);
        } else if (status == 3) {
            interactor.renderSignInHeader(dayItem);
        }
    }

    private void doSignIn() {
        produce(-2, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<SignInResp>>() {
                    @Override
                    public Observable<SignInResp> create() {
                        return createObservable();
                    }

                    public Observable<SignInResp> createObservable() {
                        // The date is formatted from selectedDay when the request is built, so the
                        // day must be chosen with setDay before signIn.
                        return service.getSingnIn(action, getSingInDate())
                                .map(new ResultFunc<SignInResp>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new BiConsumer<SignInNewInteractor, SignInResp>() {
                    @Override
                    public void accept(SignInNewInteractor interactor, SignInResp resp) throws Exception {
                        // A cost query only shows the credits it would take for the selected date;
                        // it changes no state.
                        if (action == REQ_ACTION_SUPPLEMENT_COST) {
                            interactor.renderSignInSupplementCostTip(
                                    resp.getCredits(),
                                    getSingInDate());
                        } else if (action == REQ_ACTION_SUPPLEMENT) {
                            // An errorCode of 1 counts as success; any other code, even on a
                            // delivered response, is a failure carrying the server's message.
                            if (resp.getErrorCode() == 1) {
                                TrackUtilKt.trackAppClick("resign");
                                interactor.renderSignInSupplement(
                                        updateSelectedDay(resp.getCards()),
                                        resp.getErrorMsg());
                                // Restarting id -1 reloads the calendar for the current year and
                                // month so the new status shows.
                                start(-1);
                            } else {
                                // Restores the day saved by setLastDayItem; if that was never
                                // called, selectedDay becomes null.
                                resetLastDayItem();
                                interactor.onSignInFailure(resp.getErrorMsg());
                            }
                        } else if (action == REQ_ACTION_SIGNIN) {
                            if (resp.getErrorCode() == 1) {
                                // Here the calendar reload is started before renderSignIn, the
                                // reverse of the supplement branch; its result is delivered later
                                // on the main thread.
                                start(-1);
                                interactor.renderSignIn(
                                        updateSelectedDay(resp.getCards()),
                                        resp.getMaxDay(),
                                        resp.getErrorMsg());
                            } else {
                                // A failed sign-in leaves selectedDay untouched, unlike a failed
                                // supplement.
                                interactor.onSignInFailure(resp.getErrorMsg());
                            }
                        }
                    }
                },
                new BiConsumer<SignInNewInteractor, Throwable>() {
                    @Override
                    public void accept(SignInNewInteractor interactor, Throwable throwable) throws Exception {
                        interactor.onSignInFailure(XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }
                }
        );
    }

    /**
     * With cards = null the current selectedDay is kept and returned; otherwise cards inherits
     * selectedDay's year and month and replaces it, so the date stays in the month being viewed.
     */
    private DayItem updateSelectedDay(DayItem cards) {
        if (cards != null) {
            cards.setSelectedYear(selectedDay.getSelectedYear());
            cards.setSelectedMonth(selectedDay.getSelectedMonth());
            selectedDay = cards;
        }
        return selectedDay;
    }

    public String getSingInDate() {
        // Parts are joined with no zero padding, so month 3 gives "3", not "03".
        return selectedDay.getSelectedYear() + "-" + selectedDay.getSelectedMonth() + "-" + selectedDay.getDay();
    }

    public void setDay(DayItem day) {
        this.selectedDay = day;
        // A null day is stored as null and leaves the day field as it was; a non-null day is
        // stamped with the year and month fields, those of the last loaded calendar.
        if (this.selectedDay != null) {
            this.selectedDay.setSelectedYear(year);
            this.selectedDay.setSelectedMonth(month);
            this.day = day.getDay();
        }
    }

    public boolean isStaleDated() {
        return staleDated;
    }

    public boolean isRefreshCalendarEnable() {
        return refreshCalendarEnable;
    }

    public void setStaleDated(boolean staleDated) {
        this.staleDated = staleDated;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public DayItem getDayItem() {
        return selectedDay;
    }

    public boolean isFirst() {
        return first;
    }

    /**
     * Only awardType is sent as the type query; awardRewardType is kept to tag the result
     * callbacks.
     */
    public void getAward(int awardType, int awardRewardType) {
        this.awardType = awardType;
        this.awardRewardType = awardRewardType;
        start(-3);
    }

    private void loadAward() {
        produce(-3, Strategy.DELIVER_ONLY_ONCE, new Factory<Observable<AwardResp>>() {
                    @Override
                    public Observable<AwardResp> create() {
                        return createObservable();
                    }

                    public Observable<AwardResp> createObservable() {
                        // action 2 and rewardType 1 are fixed in every award request; year and
                        // month are the field values at build time.
                        return service.getAward(year, month, awardType, 2, 1)
                                .map(new ResultFunc<AwardResp>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                },
                new BiConsumer<SignInNewInteractor, AwardResp>() {
                    @Override
                    public void accept(SignInNewInteractor interactor, AwardResp resp) throws Exception {
                        if (resp.getErrorCode() == 1) {
                            interactor.getAwardSucceed(awardRewardType);
                        }
                        // Runs for every delivered response, so a success produces both
                        // getAwardSucceed and this message.
                        interactor.getAwardShowMsg(awardRewardType, resp.getErrorMsg());

                    }
                },
                new BiConsumer<SignInNewInteractor, Throwable>() {
                    @Override
                    public void accept(SignInNewInteractor interactor, Throwable throwable) throws Exception {
                        interactor.getAwardShowMsg(awardRewardType, XcarKt.sGetApplicationContext().getString(R.string.text_net_error));
                    }
                });
    }

    public List<DayItem> getItemDays() {
        // Returns the status list of the last successful calendar load; before one arrives
        // signInDetails is null.
        return signInDetails.getStatusList();
    }

    /**
     * Pair with resetLastDayItem around a supplement request so a failure can restore the previous
     * selection.
     */
    public void setLastDayItem() {
        lastDayItem = selectedDay;
    }

    public void resetLastDayItem() {
        selectedDay = lastDayItem;
    }
}
