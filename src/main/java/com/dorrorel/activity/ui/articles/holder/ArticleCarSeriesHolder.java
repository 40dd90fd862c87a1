/*
 * Inflates the car series row, looks up the shared row views and then its own picture and price.
 * When bound, it fills the shared fields first and then sets the first picture and the price.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.data.entity.Article;

/**
 * A car series row of the recommended and combined feeds: picture, name and price.
 */
public class ArticleCarSeriesHolder extends ArticleRecommendRowHolder {
    private final SimpleDraweeView mSdv;
    private final TextView mTvPrice;

    public ArticleCarSeriesHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_recommend_car_series, parent, false));
        // Must run in the constructor, because the base onBindView writes to the views it finds.
        findRowViews();
        mSdv = itemView.findViewById(R.id.sdv);
        mTvPrice = itemView.findViewById(R.id.tv_price);
    }

    @Override
    public void onBindView(Context context, Article article, RecyclerView.Adapter adapter) {
        super.onBindView(context, article, adapter);
        // Shows the first picture, or clears the image when the list is null or empty.
        showPicture(mSdv, article.getImageUrlList(), 0);
        mTvPrice.setText(article.getPrice());
    }
}
