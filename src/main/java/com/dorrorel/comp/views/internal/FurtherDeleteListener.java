/*
 * Receives the tapped view when the delete control is pressed.
 */
package com.dorrorel.comp.views.internal;

import android.view.View;

public interface FurtherDeleteListener {
    /**
     * 删除帖子
     * @param view
     */
    void onDeleteClicked(View view);
}
