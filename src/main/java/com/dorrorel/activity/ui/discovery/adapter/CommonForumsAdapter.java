/*
 * Shows forums by name in a sectioned list, supplying the section layout and section text id to
 * its base class. Raw forum lists pass through the base class's build before landing in items, and
 * each bound position is cast to Forum, so build must place a Forum at every position this adapter
 * binds.
 */
package com.dorrorel.activity.ui.discovery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Forum;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class CommonForumsAdapter extends SuperSlimAdapterImpl<CommonForumsAdapter.ForumsHolder> {

    private final List<Object> items = new ArrayList<>();

    /**
     * Takes a raw List; its element type is not checked here.
     */
    public CommonForumsAdapter(List forums) {
        items.addAll(build(forums));
    }

    public void update(List forums) {
        // The new list is built before the old one is cleared, so an exception in build leaves the
        // current rows intact.
        List<Object> list = build(forums);
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected ForumsHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ForumsHolder(inflater.inflate(R.layout.item_common_forums, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, ForumsHolder holder, int position) {
        Forum item = (Forum) getItem(position);
        holder.onBindView(context, item);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getSectionLayoutId() {
        return R.layout.layout_section_brand_selector;
    }

    @Override
    public int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter.
     */
    public class ForumsHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Forum> {

        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;

        public ForumsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Forum data) {
            mTvName.setText(data.getName());
            // Background and text colour are reset on every bind from the current theme, so a
            // recycled row picks up the theme in force now.
            itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.drawable.item_white_selector));
            mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));

            bindDivider(context);
        }

        /**
         * Does nothing here; onBindView calls it last, so an override runs after the name and
         * colours are set.
         */
        public void bindDivider(Context context) {

        }
    }
}
