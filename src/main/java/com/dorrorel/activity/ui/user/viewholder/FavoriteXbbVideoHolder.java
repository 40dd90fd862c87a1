/*
 * Binds a favorited xbb video using only the FavoriteBaseHolder binding, and passes the adapter's
 * swipe listener to the base holder through inject.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.FavoriteContent;

public class FavoriteXbbVideoHolder extends FavoriteBaseHolder implements MyFavoriteContentAdapter.Injector,
        RecyclerHolderBinder<FavoriteContent> {

    public FavoriteXbbVideoHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * No video-specific views are set here; everything shown comes from onBindData.
     */
    @Override
    public void onBindView(Context context, final FavoriteContent content) {
        super.onBindData(context, content);
    }

    @Override
    public void inject(MyFavoriteContentAdapter.OnSwipeListener<FavoriteContent> listener) {
        super.setListener(listener);
    }


}
