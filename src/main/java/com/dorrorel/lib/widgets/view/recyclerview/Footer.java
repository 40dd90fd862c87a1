/*
 * Contract for a load-more footer view with three states: loading, failure and idle, using
 * constants shared with the adapters and EndlessRecyclerView.
 */
package com.dorrorel.lib.widgets.view.recyclerview;

import android.content.Context;

public interface Footer {

    int STATE_LOADING = 1;
    int STATE_FAILURE = 2;
    int STATE_IDLE = 3;

    void init(Context context);

    void setLoading();

    void setFailure();

    void setIdle();

    boolean isLoading();

    boolean isFailure();

    boolean isIdle();
}
