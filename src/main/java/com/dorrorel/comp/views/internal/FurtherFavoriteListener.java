/*
 * Reports the current favorite state and receives the tapped view on a favorite press.
 */
package com.dorrorel.comp.views.internal;

import android.view.View;

public interface FurtherFavoriteListener {

    boolean isFavorite();

    /**
     * 搜集当前收藏的状态信息
     * @param view
     */
    void onFavoriteClicked(View view);
}
