package com.dorrorel.activity.ui.discovery.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The int values the forum post lists pass around: which posts a list shows and in which order.
 */
public final class CodeContract {

    /** All posts of a forum. */
    public static final int SORT_TYPE_ALL = 0;
    /** The forum's essence (digest) posts. */
    public static final int SORT_TYPE_ESSENCE = 1;

    /** Ordered by the latest reply. */
    public static final int SORT_BY_REPLY = 1;
    /** Ordered by publish time. */
    public static final int SORT_BY_PUBLISH = 2;

    private CodeContract() {
    }

    /** Which posts a forum list shows. */
    @IntDef({SORT_TYPE_ALL, SORT_TYPE_ESSENCE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortType {
    }

    /** The order of a forum list. */
    @IntDef({SORT_BY_REPLY, SORT_BY_PUBLISH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortBy {
    }
}
