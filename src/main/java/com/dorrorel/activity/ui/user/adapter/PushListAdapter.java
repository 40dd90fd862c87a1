/*
 * Flattens groups of push items into one list with a title row per group and a line row between
 * groups, and picks a holder by each row's class: PushItem rows, String titles, and any other
 * object as the line. Item rows show image and title, and a title whose item is already recorded
 * in FootprintManager under its type and id is coloured as secondary text.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.viewholder.LinePushListHolder;
import com.dorrorel.activity.ui.discovery.viewholder.PushListSectionHolder;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.PushItem;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PushListAdapter extends SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {

    private ArrayList<Object> items = new ArrayList<>();

    /**
     * Example: groups A with two items and B with one build [sep, A, a1, a2, sep, B, b1]; removing
     * index 0 drops the leading separator, so lines appear only between groups. Each pair's second
     * list must be non-null, and a null argument still clears and redraws.
     */
    public void addAll(List<Pair<String, List<PushItem>>> list) {
        items.clear();

        if (list != null) {
            for (Pair<String, List<PushItem>> pair : list) {
                // A bare Object marks a separator; getViewType maps anything that is neither
                // PushItem nor String to type 2, the line row.
                items.add(new Object());
                items.add(pair.first);
                for (PushItem item : pair.second) {
                    items.add(item);
                }
            }
            if (items.size() > 0) {
                items.remove(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewType(int position) {
        Object data = getItem(position);
        if (data instanceof PushItem) {
            return 0;
        } else if (data instanceof String) {
            return 1;
        }
        return 2;
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int
            viewType) {
        // Types 2 and 1 build their holders from a fresh inflater on the parent's context instead
        // of the one passed in; any other type returns null.
        if (viewType == 2) {
            return new LinePushListHolder(LayoutInflater.from(parent.getContext()), parent);
        } else if (viewType == 1) {
            return new PushListSectionHolder(LayoutInflater.from(parent.getContext()), parent);
        } else if (viewType == 0) {
            return new PushItemHolder(inflater.inflate(R.layout.item_push_list, parent, false));
        }
        return null;
    }

    /**
     * Every holder created here is cast to RecyclerHolderBinder and given its item with the
     * holder's own context.
     */
    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerHolderBinder) holder).onBindView(holder.itemView.getContext(), getItem(position));
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    class PushItemHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;

        @BindView(R.id.sdv_mask)
        FrameLayout mSdvMask;

        @BindView(com.dorrorel.bbs.R.id.tv_title)
        TextView mTvTitle;

        public PushItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object data) {
            bindItem(context, (PushItem) data);
        }

        public void bindItem(Context context, PushItem item) {
            // A null item leaves a recycled view showing its previous content.
            if (item == null) {
                return;
            }

            mSdv.setImageURI(item.getImageUrl());
            mTvTitle.setText(item.getTitle());


            int type = item.getType();
            // Recorded items get the secondary text colour and others the primary one, each read
            // through ThemeUtil from a theme attribute and a color resource.
            if (FootprintManager.INSTANCE.contains(type, item.getId())) {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr
                        .color_text_secondary, R.color.color_text_secondary));
            } else {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr
                        .color_text_primary, R.color.color_text_primary));
            }
        }
    }
}
