/*
 * Lists channels in a RecyclerView as text rows, each an inflated item_subscribe TextView with
 * fixed margins. The adapter keeps its own copy of the channels. add appends one channel at the
 * end and remove takes one out by position, each with the matching notification, so callers can
 * move channels in and out one at a time. Long names are shortened before display.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.article.data.Channel;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotSubscribedAdapter extends SmartRecyclerAdapter<Channel, NotSubscribedAdapter.ChannelHolder> {
    private final List<Channel> channels = new ArrayList<>();

    public NotSubscribedAdapter(List<Channel> channels) {
        // channels must not be null, since ArrayList.addAll throws on null. update has the same
        // requirement.
        this.channels.addAll(channels);
    }

    public void update(List<Channel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    public void add(Channel channel) {
        channels.add(channel);
        notifyItemInserted(channels.size() - 1);
    }

    public Channel remove(int position) {
        // List.remove throws for a position outside the list, before any notification is sent.
        Channel channel = channels.remove(position);
        notifyItemRemoved(position);
        return channel;
    }

    public List<Channel> getItems() {
        return channels;
    }

    @Override
    public Channel getItem(int position) {
        // Positions outside the list, including -1, give null instead of throwing.
        if (position < channels.size() && position != -1) {
            return channels.get(position);
        }

        return null;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public ChannelHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(Context context, ChannelHolder holder, int position) {
        String name = getItem(position).getName();
        // When calculatePlaces reports more than 10 for the name, the name is cut at the index
        // calculateExceedPosition returns for 10 and an ellipsis is appended.
        if (TextExtensionKt.calculatePlaces(name) > 10) {
            name = name.substring(0, TextExtensionKt.calculateExceedPosition(name, 10)) + "…";
        }
        holder.textView.setText(name);
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ChannelHolder(View itemView) {
            super(itemView);
            // The inflated root must be a TextView, or this cast throws ClassCastException.
            textView = (TextView) itemView;

            // The params are present because inflate received the parent with attachToRoot false,
            // which gives the root RecyclerView.LayoutParams. Margins of 5 dp left and right and 6
            // dp top and bottom then replace the layout's own margins.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int leftAndRightMargin = DimenExtensionKt.dp2px(5);
            int topAndBottomMargin = DimenExtensionKt.dp2px(6);

            params.leftMargin = leftAndRightMargin;
            params.rightMargin = leftAndRightMargin;
            params.topMargin = topAndBottomMargin;
            params.bottomMargin = topAndBottomMargin;

            itemView.setLayoutParams(params);
        }
    }
}
