/*
 * Binds one news search result: picture, a fixed tag text, an HTML-formatted title, a comment
 * count and a time. The divider under the row is hidden for the entry flagged as last. The title
 * colour switches between the theme's secondary and primary text colours, depending on whether
 * FootprintManager holds the article's id.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchNews;

/**
 * 资讯搜索结果
 */
public class SearchArticlesHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchNews> {
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_tag)
    TextView mTvTag;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.divider)
    View mDivider;

    public SearchArticlesHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_news_search_result, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, SearchNews searchNews) {
        // The picture URI is given straight to the drawee view with no resize request.
        mSdv.setImageURI(searchNews.getPic());
        mTvTag.setText(context.getString(com.dorrorel.activity.R.string.text_search_news_label));
        mTvTitle.setText(TextExtensionKt.fromHtml(searchNews.getTitle()));
        // The comment count fills a format string from com.dorrorel.activity.R.
        mTvCount.setText(context.getString(com.dorrorel.activity.R.string.text_search_article_comment,searchNews.getCommentCount()));
        mTvTime.setText(searchNews.getTime());

        // INVISIBLE keeps the divider's height, so the last row has the same size as the others.
        if(searchNews.isLast()) {
            mDivider.setVisibility(View.INVISIBLE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }

        // The value 1 goes to FootprintManager.contains as is, together with the article id. A
        // match gives the title the secondary text colour, and no match the primary one.
        if(FootprintManager.INSTANCE.contains(1, searchNews.getId())) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }
    }
}
