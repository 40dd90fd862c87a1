/*
 * Shows a MessageTimeline's formatted time in a single text row, with extra top padding only on
 * the adapter's first row.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.data.MessageTimeline;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class MessageDetailTimelineHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<MessageTimeline> {

    @BindView(R.id.text)
    TextView mText;

    public MessageDetailTimelineHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_detail_timeline, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, MessageTimeline object) {
        mText.setText(object.getFormattedTime());
        // Padding is set in both branches because a recycled holder keeps its previous value;
        // position 0 gets 7dp at the top, and every other position gets 0.
        if (getAdapterPosition() == 0)
            mText.setPadding(0, UIUtils.dip2px(context, 7), 0, 0);
        else
            mText.setPadding(0, UIUtils.dip2px(context, 0), 0, 0);
    }
}
