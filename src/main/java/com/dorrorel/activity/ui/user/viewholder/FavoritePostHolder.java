/*
 * Shows a favourite through FavoriteBaseHolder's shared binding with no changes, exposing it to
 * the adapter through the RecyclerHolderBinder and Injector interfaces.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.FavoriteContent;

public class FavoritePostHolder extends FavoriteBaseHolder implements MyFavoriteContentAdapter.Injector, RecyclerHolderBinder<FavoriteContent> {
    public FavoritePostHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void onBindView(Context context,FavoriteContent data) {
        super.onBindData(context, data);
    }

    /**
     * Called by the adapter to hand over its swipe listener; taps are ignored before that.
     */
    @Override
    public void inject(MyFavoriteContentAdapter.OnSwipeListener<FavoriteContent> listener) {
        super.setListener(listener);
    }
}
