/*
 * Binds a topic search entry that can be applied for: the title wrapped in # marks and an optional
 * message line.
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

/**
 * A topic the search didn't find, offered to be applied for: "#title#" and the server's note on it.
 */
public class TopicSearchApplyHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<TopicSearch> {

    private final TextView mTvTitle;
    private final TextView mTvMessage;

    public TopicSearchApplyHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_topic_search_apply, parent, false));
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvMessage = itemView.findViewById(R.id.tv_message);
    }

    @Override
    public void onBindView(Context context, TopicSearch item) {
        // Example: the title Cars is shown as #Cars#.
        mTvTitle.setText("#" + item.getTitle() + "#");
        mTvMessage.setText(item.getMessage());
        // The message line is hidden when the message is null or empty, leaving only the title;
        // the text is set first either way.
        mTvMessage.setVisibility(TextUtils.isEmpty(item.getMessage()) ? View.GONE : View.VISIBLE);
    }
}
