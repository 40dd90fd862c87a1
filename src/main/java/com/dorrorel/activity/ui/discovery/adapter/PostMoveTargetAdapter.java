/*
 * Backs a sectioned list of forums a post can be moved to. `items` mixes `SectionHeader` entries
 * with `PostMoveForumInfos` rows, all produced by `build` from forum lists. Forum rows are bound
 * through `onBindViewHolder` and headers through `onBindSection`. Both apply theme colours via
 * `ThemeUtil`, passing a theme attribute together with a colour or drawable resource. Each row's
 * divider layout depends on the item that follows it.
 */
package com.dorrorel.activity.ui.discovery.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.viewholder.PostMoveTargetHolder;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.PostMoveForumInfos;
import com.dorrorel.data.entity.PostMoveForumList;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class PostMoveTargetAdapter extends SuperSlimAdapterImpl<PostMoveTargetHolder> {
    private List<Object> items = new ArrayList<>();

    public PostMoveTargetAdapter(List<PostMoveForumList> forumList) {
        items.addAll(build(forumList));
    }

    /**
     * Builds the new list before clearing, then replaces the contents and redraws everything.
     */
    public void update(List<PostMoveForumList> forumList) {
        List<Object> data = build(forumList);
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SectionHolder onBindSection(SectionHolder holder, SectionHeader section) {
        holder = super.onBindSection(holder, section);
        Context context = holder.itemView.getContext();
        holder.itemView.setBackgroundColor(ThemeUtil.getColor(context,
                R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
        holder.mTvSection.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary,
                R.color.color_text_secondary));
        holder.itemView.findViewById(com.dorrorel.bbs.R.id.divider).setBackgroundColor(ThemeUtil.getColor(context,
                R.attr.color_divider, R.color.color_divider_secondary));
        return super.onBindSection(holder, section);
    }

    @Override
    protected PostMoveTargetHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new PostMoveTargetHolder(inflater.inflate(R.layout.item_post_move_target, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, PostMoveTargetHolder holder, int position) {
        // The cast assumes only forum rows reach this method; section headers go through
        // `onBindSection`.
        holder.onBindView(context, (PostMoveForumInfos) getItem(position));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mDivider.getLayoutParams();
        // The divider starts aligned to the `tv_name` view; the checks below may change that rule.
        lp.addRule(RelativeLayout.ALIGN_LEFT, com.dorrorel.bbs.R.id.tv_name);
        // The last row's divider is made invisible, so the list ends without a trailing line.
        if (position >= getItemCount() - 1) {
            holder.mDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
            Object item = getItem(position + 1);
            if (item instanceof SectionHeader) {
                SectionHeader section = (SectionHeader) item;
                if (section.isHeader()) {
                    // Before a header section, the `ALIGN_LEFT` rule subject is replaced with -1
                    // instead of the `tv_name` id.
                    lp.addRule(RelativeLayout.ALIGN_LEFT, -1);
                }
            }
        }
        // Reassigning the params makes the changed rules take effect on the divider.
        holder.mDivider.setLayoutParams(lp);

        holder.itemView.setBackgroundResource(ThemeUtil.getResourcesId(
                context, R.attr.item_white_selector, R.drawable.item_white_selector));
        holder.mTvName.setTextColor(ThemeUtil.getColor(context,
                R.attr.color_text_primary, R.color.color_text_primary));
        holder.mDivider.setBackgroundColor(ThemeUtil.getColor(
                context, R.attr.color_divider, R.color.color_divider_secondary));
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
        return R.layout.layout_section_secondary_background;
    }

    @Override
    public int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }
}
