/*
 * Callbacks the sign-in presenter calls on its view to render calendar data, headers, sign-in and
 * supplement results, award outcomes and error messages.
 */
package com.dorrorel.activity.ui.user.signin;

import com.dorrorel.data.entity.Continuity;
import com.dorrorel.data.entity.DayItem;

import java.util.List;

public interface SignInNewInteractor {

    void renderCalendarFailure();

    void renderCalendar(int year, int month, List<DayItem> days);

    void renderSignInInfo(int month, int maxDay, List<Continuity> continuity);

    void onRefreshFailure(String errorMgs);

    /**
     * Called after every award response, success or failure, with the server's or the
     * network-error message; getAwardSucceed comes first only when the award succeeded.
     */
    void getAwardShowMsg(int awardRewardType, String errorMsg);

    void getAwardSucceed(int awardRewardType);

    void onSignInFailure(String errorMgs);

    void renderSignInHeader(DayItem dayItem);

    void renderTodaySignInHeader(DayItem dayItem);

    void renderSignIn(DayItem dayItem, int total, String errorMgs);

    void renderPastSignInHeader(DayItem dayItem);

    //补签提醒
    void renderSignInSupplementCostTip(int total, String date);

    void renderSignInSupplement(DayItem dayItem, String errorMgs);

}
