package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The suggested-authors row of the combined feed. It has no data of its own there, so it binds as
 * the adapter's fallback row does.
 */
public class ArticleXbbPushUserHolder extends ArticleRecommendErrorDataHolder {

    public ArticleXbbPushUserHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
