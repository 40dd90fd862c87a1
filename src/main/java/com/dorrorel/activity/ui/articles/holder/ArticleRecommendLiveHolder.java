/*
 * Binds a live item's title and its first picture. It uses a plain row layout without the shared
 * recommend-row fields or the not-interested overlay.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Article;

import java.util.List;

/**
 * A live broadcast row of the combined feed: its cover and title.
 */
public class ArticleRecommendLiveHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Article> {
    private final SimpleDraweeView mSdv;
    private final TextView mTvTitle;

    public ArticleRecommendLiveHolder(Context context, ViewGroup parent) {
        // Views are looked up once here and reused on every bind of this recycled row.
        super(LayoutInflater.from(context).inflate(R.layout.item_article_live, parent, false));
        mSdv = itemView.findViewById(R.id.sdv);
        mTvTitle = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void onBindView(Context context, Article article) {
        mTvTitle.setText(article.getTitle());
        List<String> urls = article.getImageUrlList();
        // A null or empty list clears the image, so a recycled row does not keep the previous
        // cover.
        mSdv.setImageURI(urls != null && !urls.isEmpty() ? urls.get(0) : null);
    }
}
