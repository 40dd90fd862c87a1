/*
 * Binds a favorited long article. The shared FavoriteBaseHolder binding runs first, then the
 * content text is replaced by the article title, or by a fixed string once the item is deleted.
 * inject hands the adapter's swipe listener to the base holder.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.adapter.MyFavoriteContentAdapter;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.FavoriteContent;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class FavoriteXbbLongArticleHolder extends FavoriteBaseHolder implements MyFavoriteContentAdapter.Injector,
        RecyclerHolderBinder<FavoriteContent> {

    public FavoriteXbbLongArticleHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void onBindView(Context context, final FavoriteContent content) {
        super.onBindData(context, content);

        // If the item is live but has no xbb info, the text set by onBindData is left unchanged.
        if (content != null && !content.isDel() && content.getXbbInfo() != null) {
            mTvContent.setText(content.getXbbInfo().getTitle(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int span, String url) {

                }
            });
        }
        // Runs after the base bind, so the deleted-item string replaces whatever text the base
        // set.
        if (content != null && content.isDel()) {
            mTvContent.setText(R.string.text_favorite_longarticle);
        }
    }

    @Override
    public void inject(MyFavoriteContentAdapter.OnSwipeListener<FavoriteContent> listener) {
        super.setListener(listener);
    }


}
