/*
 * Binds a joinable topic search result into a row: the title wrapped in hash marks, the image
 * loaded by URI, and a read count that is hidden when empty.
 */
package com.dorrorel.activity.ui.topic.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.TopicSearch;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A topic found by the search that can be joined: its image, "#title#" and how often it was read.
 */
public class TopicSearchJoinHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<TopicSearch> {

    private final SimpleDraweeView mIv;
    private final TextView mTvTitle;
    private final TextView mTvSeeNum;

    public TopicSearchJoinHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_topic_search_join, parent, false));
        mIv = itemView.findViewById(R.id.iv);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvSeeNum = itemView.findViewById(R.id.tv_see_num);
    }

    @Override
    public void onBindView(Context context, TopicSearch item) {
        // A title "cars" shows as "#cars#"; a null title gives "#null#" by string concatenation.
        mTvTitle.setText("#" + item.getTitle() + "#");
        if (!TextUtils.isEmpty(item.getImage())) {
            mIv.setImageURI(item.getImage());
        } else {
            // Setting a null URI clears any image left from the item this recycled row showed
            // before.
            mIv.setImageURI((String) null);
        }
        mTvSeeNum.setText(item.getViews());
        // The count view is gone when the text is null or empty, so no blank gap remains.
        mTvSeeNum.setVisibility(TextUtils.isEmpty(item.getViews()) ? View.GONE : View.VISIBLE);
    }
}
