/*
 * Reports whether the item is private and receives the tapped view on a toggle.
 */
package com.dorrorel.comp.views.internal;

import android.view.View;

public interface FurtherPrivateStatusListener {

    /**
     * 是否将帖子放到私密库中
     * @param view
     */
    void onPrivateStatusClicked(View view);

    boolean isPrivate();
}
