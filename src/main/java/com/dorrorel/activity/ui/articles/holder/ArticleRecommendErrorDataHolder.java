/*
 * Placeholder row for a recommended article: it inflates its own layout and hides itself on every
 * bind, ignoring the article it is given.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Article;

public class ArticleRecommendErrorDataHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Article> {

    public ArticleRecommendErrorDataHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_recommend_error, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, Article data) {
        // GONE also removes the row's space, and nothing in this holder makes it visible again, so
        // a bound holder stays hidden.
        itemView.setVisibility(View.GONE);
    }
}
