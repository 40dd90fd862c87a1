/*
 * Shows a single section title string. The layout comes from com.dorrorel.activity.R, while the
 * title id comes from com.dorrorel.bbs.R.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class ArticleVideoSectionHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<String> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public ArticleVideoSectionHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.layout_article_video_section, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, String item) {
        // A null item leaves the title text empty, because TextView shows null as empty text.
        mTvTitle.setText(item);
    }
}
