package com.dorrorel.activity.ui.topic.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.TopicSearch;

/**
 * The header of a group of topic search results; the adapter sets its title (joinable or new topics).
 */
public class TopicSearchSectionHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<TopicSearch> {

    public final TextView mTvSection;

    public TopicSearchSectionHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_search_section, parent, false));
        mTvSection = itemView.findViewById(R.id.tv_section);
    }

    @Override
    public void onBindView(Context context, TopicSearch item) {
    }
}
