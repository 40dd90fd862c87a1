/*
 * Fills one post row in the search results with the HTML title, a fixed tag label, a formatted
 * reply count, the publish time and a divider. The title colour shows whether the post id is
 * already recorded in FootprintManager under the value 2. A recorded post gets the secondary text
 * colour and any other post gets the primary one. Both colours are read from the current theme,
 * falling back to colour resources.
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

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchPost;

public class SearchForumsHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchPost> {
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_tag)
    TextView mTvTag;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.divider)
    View mDivider;

    public SearchForumsHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_post_search_result, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, SearchPost item) {
        mTvContent.setText(TextExtensionKt.fromHtml(item.getTitle()));
        mTvTag.setText(context.getString(com.dorrorel.activity.R.string.text_search_post_label));
        // The reply count is passed as a format argument to the string resource, so that resource
        // must contain a matching placeholder.
        mTvCount.setText(context.getString(com.dorrorel.activity.R.string.text_search_forum_reply, item.getReplyCount()));
        mTvTime.setText(item.getPubTime());
        if (item.isLast()) {
            mDivider.setVisibility(View.INVISIBLE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }

        // The colour is set in both branches because rows are recycled. Otherwise a row reused for
        // a post that is not recorded could keep the secondary colour.
        if (FootprintManager.INSTANCE.contains(2, item.getId())) {
            mTvContent.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvContent.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }
    }
}
