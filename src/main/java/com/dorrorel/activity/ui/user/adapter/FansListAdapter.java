/*
 * Feeds FanAndFollow entities into FansHolder rows and passes a type value, fixed at construction,
 * into every bind. Items live in one final list that refresh replaces and loadMore extends. The
 * follow methods search that list by fansId, set the first match's follow status and redraw only
 * that row.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.viewholder.FansHolder;
import com.dorrorel.data.entity.FanAndFollow;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FansListAdapter extends SmartRecyclerAdapter<FanAndFollow, FansHolder> {
    private final List<FanAndFollow> items = new ArrayList<>();
    /**
     * Fixed per adapter instance and forwarded unchanged to FansHolder.onBindView on every bind.
     */
    private int type;

    public FansListAdapter(int type) {
        this.type = type;
    }

    @Override
    protected FansHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new FansHolder(inflater.inflate(R.layout.item_fan_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, FansHolder holder, int position) {
        holder.onBindView(context, getItem(position), type);
    }

    public List<FanAndFollow> getItems() {
        return items;
    }

    @Override
    public FanAndFollow getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Clears before adding, so a refresh fully replaces prior rows; data must be non-null.
     */
    public void refresh(List<FanAndFollow> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends in order with no duplicate check, so a repeated page shows its users twice and the
     * follow methods update only the first copy.
     */
    public void loadMore(List<FanAndFollow> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * Only triggers a rebind of that row; the item itself is not changed here.
     */
    public void cancelRedDot(int position) {
        notifyItemChanged(position);
    }
    /**
     * Overload for callers that have only the id and the new state. With fansId 7 at positions 1
     * and 4, only position 1 is updated, because the loop stops at the first match.
     */
    public void followSuccess(int fansId, int followState) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (fansId == items.get(i).getFansId()) {
                position = i;
                break;
            }
        }
        if (position == -1) return;
        items.get(position).setFollowStatus(followState);
        notifyItemChanged(position);
    }
    /**
     * Same search as the id overload, but the new state comes from response.getState().
     */
    public void followSuccess(FanAndFollow model, FollowResponse response) {
        int updateState = response.getState();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (model.getFansId() == items.get(i).getFansId()) {
                position = i;
                break;
            }
        }
        if (position == -1) return;
        items.get(position).setFollowStatus(updateState);
        notifyItemChanged(position);
    }

    /**
     * Restores the row from model's own followStatus; a fansId that is not in the list is ignored.
     */
    public void followFail(FanAndFollow model) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (model.getFansId() == items.get(i).getFansId()) {
                position = i;
                break;
            }
        }
        if (position == -1) return;
        items.get(position).setFollowStatus(model.getFollowStatus());
        notifyItemChanged(position);
    }
}
