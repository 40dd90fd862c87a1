/*
 * Shows an attitude debate entry in a feed row: the shared row views (set up by findRowViews and
 * bound by the base class) plus one picture on the right.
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
 * An X-attitude debate row of the recommended and combined feeds: its picture and question.
 */
public class RecommendAttitudeHolder extends ArticleRecommendRowHolder {
    /**
     * The right-hand picture; the layout must contain an R.id.sdv view.
     */
    private final SimpleDraweeView mSdv;

    public RecommendAttitudeHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_recommend_right_image, parent, false));
        // Called before mSdv is looked up; the base row fields come from the same itemView.
        findRowViews();
        mSdv = itemView.findViewById(R.id.sdv);
    }

    @Override
    public void onBindView(Context context, Article article, RecyclerView.Adapter adapter) {
        super.onBindView(context, article, adapter);
        // Runs after the base bind has filled the text, and shows the first entry (index 0) of the
        // article's image URL list.
        showPicture(mSdv, article.getImageUrlList(), 0);
    }
}
