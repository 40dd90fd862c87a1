/*
 * Lets the shared favorite-row holder meet two callback contracts. Binding through onBindView
 * forwards to the parent's onBindData, and the adapter's inject call forwards the swipe listener
 * to the parent's setListener, so all row behavior comes from FavoriteBaseHolder.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.FavoriteContent;

public class FavoriteVideoHolder extends FavoriteBaseHolder implements MyFavoriteContentAdapter.Injector, RecyclerHolderBinder<FavoriteContent> {

    public FavoriteVideoHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void onBindView(Context context, FavoriteContent favoriteContent) {
        super.onBindData(context, favoriteContent);
    }

    @Override
    public void inject(MyFavoriteContentAdapter.OnSwipeListener<FavoriteContent> listener) {
        super.setListener(listener);
    }
}
