/*
 * Binds a favourite through the shared FavoriteBaseHolder logic, then overwrites parts of it. The
 * body text always comes from the xbb content, and state 3 marks the row deleted, hiding the
 * picture and video marker.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.FavoriteContent;
import com.dorrorel.data.entity.FavoriteXbbInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class FavoriteContentHolder extends FavoriteBaseHolder implements MyFavoriteContentAdapter.Injector, RecyclerHolderBinder<FavoriteContent> {
    public FavoriteContentHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void onBindView(Context context,FavoriteContent data) {
        super.onBindData(context,data);

        // Replaces the body the base bind chose, for every type, while the tag line keeps what the
        // base set.
        mTvContent.setText(data.getXbbContent(), new LinksClickableTextView.SpanClickListener() {
            @Override
            public void onClick(View widget, int position, String s) {
            }
        });

        FavoriteXbbInfo xbbInfo = data.getXbbInfo();
        if(data.getState() == 3){
            // With no xbb info, the deleted label keeps what the base bind left: the layout
            // default or an xbb title.
            if (xbbInfo != null) {
                mTvDeleted.setText(xbbInfo.getTitle());
            }
            mTvDeleted.setVisibility(View.VISIBLE);
            mSdv.setVisibility(View.GONE);
            mIvVideoIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void inject(MyFavoriteContentAdapter.OnSwipeListener<FavoriteContent> listener) {
        super.setListener(listener);
    }
}
