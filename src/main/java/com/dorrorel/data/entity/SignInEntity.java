/*
 * Extends MissionCompleteEntity with sign-in fields parsed by Gson, plus state the client fills
 * itself: a list of per-day Status objects and the current month and year. getProperImageUrl and
 * getProperScale both measure the default display's pixel width through getScreenWidth and pick
 * from the same width bands, so the chosen image and its scale stay paired. Status holds one day's
 * state, whose values are listed in the nested State annotation.
 */
package com.dorrorel.data.entity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SignInEntity extends MissionCompleteEntity {

    @SerializedName("creditsAdd")
    private int creditsAdd;

    @SerializedName("credits")
    private int credits;

    @SerializedName("imageSmall")
    private String imageSmall;

    @SerializedName("imageMiddle")
    private String imageMiddle;

    @SerializedName("imageBig")
    private String imageBig;

    @SerializedName("imageOriginal")
    private String imageOriginal;

    @SerializedName("serverTime")
    private int serverTime;

    @SerializedName("year")
    private int year;

    @SerializedName("month")
    private int month;

    @SerializedName("topicTitle")
    private String topicTitle;

    @SerializedName("topicId")
    private int topicId;

    @SerializedName("maxDay")
    private int maxDay;

    @SerializedName("describe")
    private String describe;

    /**
     * Has no SerializedName, so Gson matches it only by its own name if the JSON carries that key.
     * Otherwise it stays the empty list created here and grows through addStatus. getStatusList
     * returns this same list, so changes made by callers show up in the entity.
     */
    private List<Status> statusList = new ArrayList<>();

    /**
     * Set through the setters and kept apart from the parsed year and month fields.
     */
    private int currentMonth, currentYear;

    public SignInEntity() {

    }

    public String getImageOriginal() {
        return imageOriginal;
    }

    public int getCreditsAdd() {
        return creditsAdd;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getCredits() {
        return credits;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void addStatus(Status status) {
        statusList.add(status);
    }

    public List<Status> getStatusList() {
        return statusList;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public int getServerTime() {
        return serverTime;
    }

    public void setCurrentMonth(int currentMonth) {
        this.currentMonth = currentMonth;
    }

    public int getCurrentYear() {
        return currentYear;
    }

    public void setCurrentYear(int currentYear) {
        this.currentYear = currentYear;
    }

    public int getMaxDay() {
        return maxDay;
    }

    public String getDescribe() {
        return describe;
    }

    public void setCreditsAdd(int creditsAdd) {
        this.creditsAdd = creditsAdd;
    }

    public void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Tracing the width bands: 1440 and 1080 both reach imageBig through the first two branches,
     * 720 gets imageMiddle, and 480 or less gets imageSmall. The comparisons are strict, so
     * exactly 720 lands in the middle band and exactly 480 in the last.
     */
    public String getProperImageUrl(Context context) {
        int screenWdith = getScreenWidth(context);

        if (screenWdith > 1080) {
            return imageBig;
        } else if (screenWdith > 720) {
            return imageBig;
        } else if (screenWdith > 480) {
            return imageMiddle;
        } else {
            return imageSmall;
        }
    }

    /**
     * Uses the same bands as getProperImageUrl, so a caller gets one fixed factor per band,
     * matching the image picked for that width.
     */
    public float getProperScale(Context context) {

        int screenWdith = getScreenWidth(context);

        if (screenWdith > 1080) {
            return 0.73333335f;
        } else if (screenWdith > 720) {
            return 0.73333335f;
        } else if (screenWdith > 480) {
            return 0.7331042f;
        } else {
            return 0.73282444f;
        }
    }

    /**
     * Reads widthPixels of the default display through the window service. The value is the width
     * in the current orientation, so it changes when the device rotates.
     */
    private int getScreenWidth(Context context) {
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    /**
     * One day's sign-in state. The int is meant to hold one of the State constants, but the
     * constructor and setter accept any value.
     */
    public static class Status {
        int state;

        /**
         * SOURCE retention drops the annotation after compilation, while the constants inside are
         * compile-time ints inlined at each use.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface State {
            /**
             * The values are -1 and 1 through 6; 0 is not among them, so it matches none of these
             * states.
             */
            int STATE_INVALID = -1;
            int STATE_CAN_SIGNED_SUPPLEMENT = 1;
            int STATE_AUTO_SIGN = 2;
            int STATE_SIGNED_IN = 3;
            int STATE_STALE = 4;
            int STATE_READY_TO_SIGN_IN = 5;
            int STATE_ABSENT_STALE = 6;
        }

        public Status(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
