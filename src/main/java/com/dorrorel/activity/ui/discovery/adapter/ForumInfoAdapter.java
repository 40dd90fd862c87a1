/*
 * Builds a forum-information screen from one ForumInfoEntity as a flat list of (view type, data)
 * pairs shown in a four-column grid. populateItems turns the entity into a moderator heading row,
 * one cell per moderator and a counts row. The view type in each pair picks the holder in
 * onCreateViewHolder and the span in createLayoutManager, and its data goes to that holder's
 * onBindView; refresh rebuilds the whole list from a new entity.
 */
package com.dorrorel.activity.ui.discovery.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.viewholder.ForumInfoModeratorHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ForumInfoSectionHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ForumInfoTextHolder;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.ForumInfoEntity;
import com.dorrorel.data.entity.Moderator;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ForumInfoAdapter extends SmartRecyclerAdapter<Pair<Integer, Object>, RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_TEXT = 1;
    public static final int VIEW_TYPE_MODERATOR = 2;


    private List<Pair<Integer, Object>> items = new ArrayList<>();

    /**
     * The constructor fills items without a notify call, since no view observes the adapter yet.
     */
    public ForumInfoAdapter(Context context, ForumInfoEntity data) {
        populateItems(context, data);
    }

    /**
     * A null data or context leaves the list empty after the clear, so the grid shows nothing.
     */
    public void refresh(Context context, ForumInfoEntity data) {
        items.clear();
        populateItems(context, data);
        notifyDataSetChanged();
    }

    @Override
    public Pair<Integer, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The pair's first element is the view type, which keeps the items, the holder choice and
        // the span sizes in step.
        return items.get(position).first;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MODERATOR) {
            return new ForumInfoModeratorHolder(LayoutInflater.from(parent.getContext()), parent);
        } else if (viewType == 3) {
            return new ForumInfoSectionHolder(LayoutInflater.from(parent.getContext()), parent);
        } else if (viewType == VIEW_TYPE_TEXT) {
            return new ForumInfoTextHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        Object data = items.get(position).second;
        // Every holder this adapter creates must implement RecyclerHolderBinder, and the pair's
        // untyped second element must match the data type that holder expects.
        RecyclerHolderBinder binder = (RecyclerHolderBinder) holder;
        binder.onBindView(holder.itemView.getContext(), data);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Moderator cells take one of four spans, so four fit on a row, and every other type fills the
     * row. Six moderators give a row of four and a row of two between the heading and the counts
     * row.
     */
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);
                if (viewType == ForumInfoAdapter.VIEW_TYPE_MODERATOR) {
                    return 1;
                }
                return 4;
            }
        });
        return manager;
    }

    private void populateItems(Context context, ForumInfoEntity data) {
        if (data == null || context == null) {
            return;
        }

        // With no moderators, or a null list, the heading mask is filled with the no-moderator
        // string; otherwise it gets an empty string and the moderator cells follow.
        String empty = data.getModerators() == null || data.getModerators().size() == 0 ? context.getString(R.string.text_forum_info_moderator_no) : "";
        String text = context.getString(R.string.text_forum_info_moderator_pre, empty);
        ForumInfoTextHolder.DataHolder holder = ForumInfoTextHolder.text1(text);
        items.add(new Pair<>(VIEW_TYPE_TEXT, holder));

        if (data.getModerators() != null) {
            for (Moderator moderator : data.getModerators()) {
                items.add(new Pair<>(VIEW_TYPE_MODERATOR, moderator));
            }
        }
        // The closing row shows the theme count and the post count as two texts and asks its
        // holder for a top line.
        ForumInfoTextHolder.DataHolder countsHolder = ForumInfoTextHolder.text1(context.getString(R.string.text_forum_info_post_count_pre, data.getThemeNum()))
                .text2(context.getString(R.string.text_forum_info_reply_count_pre, data.getPostNum()))
                .showTopLine();
        items.add(new Pair<>(VIEW_TYPE_TEXT, countsHolder));
    }
}
