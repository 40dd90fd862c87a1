/*
 * Shows a favourite using only the shared layout and binding of FavoriteBaseHolder, exposed
 * through the adapter's RecyclerHolderBinder and Injector interfaces.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.FavoriteContent;

public class FavoriteArticleHolder extends FavoriteBaseHolder implements MyFavoriteContentAdapter.Injector,RecyclerHolderBinder<FavoriteContent>{
    public FavoriteArticleHolder(Context context, ViewGroup parent) {
        super(context,parent);
    }

    @Override
    public void onBindView(Context context,FavoriteContent data) {
        super.onBindData(context,data);
    }
    
    /**
     * The adapter injects its swipe listener here; until then the base class ignores taps.
     */
    @Override
    public void inject(MyFavoriteContentAdapter.OnSwipeListener<FavoriteContent> listener) {
        super.setListener(listener);
    }
}
