/*
 * Shows forums as filter rows and marks one of them as selected with a blue name and a visible
 * indicator. The constructor copies the list once. setForumId stores the selection, and each bind
 * compares it with the row's forum id; -1 means the first row stands for the selection. The base
 * adapter reads getCount and getItem for data and calls onCreateViewHolder and onBindViewHolder
 * for each row.
 */
package com.dorrorel.activity.ui.pub.adapter;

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
import com.dorrorel.data.entity.SearchForumInfo;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterForumAdapter extends SmartRecyclerAdapter<SearchForumInfo, SearchFilterForumAdapter.ForumInfoHolder> {
    private List<SearchForumInfo> forums = new ArrayList<>();
    /**
     * Selected forum id, 0 until setForumId is called; -1 selects the row at position 0.
     */
    private int selectedForumId;

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show here; null or empty input leaves the list empty.
     */
    public SearchFilterForumAdapter(List<SearchForumInfo> list) {
        if (list != null && !list.isEmpty()) {
            forums.addAll(list);
        }
    }

    /**
     * Only stores the id; rows already on screen keep their old look until the adapter is
     * refreshed.
     */
    public void setForumId(int forumId) {
        selectedForumId = forumId;
    }

    @Override
    protected ForumInfoHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ForumInfoHolder(inflater.inflate(R.layout.item_search_filter, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, ForumInfoHolder holder, int position) {
        holder.bindData(context, getItem(position), position);
    }

    @Override
    public SearchForumInfo getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return forums.get(position);
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    class ForumInfoHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.tv_name)    TextView mTvName;
        @BindView(R.id.view_indicator) View mIndicator;
        ForumInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(Context context, SearchForumInfo forumInfo, int position) {
            mTvName.setText(forumInfo.getForumName());
            // Example: with selectedForumId -1, row 0 is highlighted whatever its id, while row 1
            // falls through to the id comparison and is highlighted only if its own forum id is
            // -1.
            if (selectedForumId == -1 && position == 0) {
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                mIndicator.setVisibility(View.VISIBLE);
            } else {
                if (selectedForumId == forumInfo.getForumId()) {
                    mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
                    mIndicator.setVisibility(View.VISIBLE);
                } else {
                    mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
                    // INVISIBLE rather than GONE keeps the indicator's space, so names line up in
                    // selected and unselected rows.
                    mIndicator.setVisibility(View.INVISIBLE);
                }
            }

        }
    }
}
