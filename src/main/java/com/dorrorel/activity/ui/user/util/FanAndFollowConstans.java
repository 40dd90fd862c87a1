/*
 * Groups int constants for list type, follow status and follow request action, each declared
 * inside a source-retained annotation type. The fields are implicitly public static final, and the
 * annotations are dropped at compile time.
 */
package com.dorrorel.activity.ui.user.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FanAndFollowConstans {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
        int SOURCE_TYPE_FAN = 1;
        int SOURCE_TYPE_FOLLOW = 2;
    }


    /**
     * The holders in this document compare follow status with these literal values and show 0 and
     * 2 with the same add-follow label.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FollowStatus {
        int STATUS_NOT_FOLLOW = 0;
        int STATUS_FOLLOWED = 1;
        int STATUS_BEEN_FOLLOW = 2;
        int STATUS_FOLLOW_EACH = 3;
    }


    /**
     * Actions of a follow request: follow or cancel follow.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FollowRequestAction {
        int ACTION_FOLLOW = 1;
        int ACTION_CANCEL_FOLLOW = 2;
    }
}
