/*
 * Binds the shared row fields and then fills three picture slots in order from the article's image
 * list.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.data.entity.Article;

/**
 * A news row of the recommended and combined feeds with three pictures under the title.
 */
public class ArticleRecommendMultiImagesHolder extends ArticleRecommendRowHolder {
    private final SimpleDraweeView[] mSdvs;

    public ArticleRecommendMultiImagesHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_recommend_multi_images, parent, false));
        // Must run before onBindView, because the base bind writes to the shared views.
        findRowViews();
        mSdvs = new SimpleDraweeView[]{itemView.findViewById(R.id.sdv1), itemView.findViewById(R.id.sdv2), itemView.findViewById(R.id.sdv3)};
    }

    @Override
    public void onBindView(Context context, Article article, RecyclerView.Adapter adapter) {
        super.onBindView(context, article, adapter);
        // Slot i gets picture i. With only two pictures the third slot is cleared, because
        // showPicture passes null when the list is too short.
        for (int i = 0; i < mSdvs.length; i++) {
            showPicture(mSdvs[i], article.getImageUrlList(), i);
        }
    }
}
