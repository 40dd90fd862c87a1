/*
 * Receives the tapped view when the modify control is pressed.
 */
package com.dorrorel.comp.views.internal;

import android.view.View;

public interface FurtherModifyListener {

    /**
     * 修改帖子
     * @param view
     */
    void onModifyClicked(View view);
}
