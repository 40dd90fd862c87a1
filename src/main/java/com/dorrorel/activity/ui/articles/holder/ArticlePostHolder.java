package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorrorel.activity.R;

/**
 * A forum post row of the recommended and combined feeds: title, label, reason and reply count.
 */
public class ArticlePostHolder extends ArticleRecommendRowHolder {

    public ArticlePostHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_recommend_post, parent, false));
        ButterKnife.bind(this, itemView);
    }
}
