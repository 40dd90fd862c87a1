/*
 * Feeds FanAndFollow entities into a RecyclerView through FanAndFollowHolder rows. refresh
 * replaces and loadMore appends to one final list, and the follow methods find a row by fansId,
 * set its follow status and redraw only that row. The item click listener held by the base adapter
 * has to implement the nested FollowClickListener, because each new holder receives it through a
 * cast.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.viewholder.FanAndFollowHolder;
import com.dorrorel.data.entity.FanAndFollow;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FanAndFollowListAdapter extends SmartRecyclerAdapter<FanAndFollow, FanAndFollowHolder> {
    /**
     * Final, so getItems hands out this same live list; a caller that edits it must notify the
     * adapter itself.
     */
    private final List<FanAndFollow> items = new ArrayList<>();

    @Override
    protected FanAndFollowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        FanAndFollowHolder holder =  new FanAndFollowHolder(inflater.inflate(R.layout.item_fan_follow_list, parent, false));
        // The listener is read when the holder is created, so holders made before a listener is
        // set keep the value current at that moment. A listener of another type makes this cast
        // throw ClassCastException.
        holder.setFollowClickListener((FollowClickListener) getItemClickListener());
        return holder;
    }

    @Override
    protected void onBindViewHolder(Context context, FanAndFollowHolder holder, int position) {
        holder.onBindView(context, getItem(position));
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
     * Clears first, so the new page fully replaces the old one; an empty data list leaves the
     * adapter empty, and data must be non-null.
     */
    public void refresh(List<FanAndFollow> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends in order with no duplicate check; a repeated page shows its users twice, and the
     * follow methods then reach only the first copy.
     */
    public void loadMore(List<FanAndFollow> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * Only asks RecyclerView to rebind the row; any red-dot flag must already be changed on the
     * item before this call.
     */
    public void cancelRedDot(int position) {
        notifyItemChanged(position);
    }

    /**
     * Finds the first item whose fansId equals the model's and gives it the state from response;
     * with no match nothing changes. Model fansId 42 at position 2 sets that item's status to
     * response.getState() and redraws position 2.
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
        if (position < 0) {
            return;
        }
        items.get(position).setFollowStatus(updateState);
        notifyItemChanged(position);
    }

    /**
     * Copies the model's current followStatus onto the matching row, so the row shows whatever
     * status the caller leaves in model. Lookup and no-match handling are the same as in
     * followSuccess.
     */
    public void followFail(FanAndFollow model) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (model.getFansId() == items.get(i).getFansId()) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        items.get(position).setFollowStatus(model.getFollowStatus());
        notifyItemChanged(position);
    }

    /**
     * Adds to the item click callback a follow-button click that also passes the card and icon
     * layouts of the tapped row.
     */
    public interface FollowClickListener extends OnItemClickListener<FanAndFollow> {
        void onFollowClick(View view, FanAndFollow model, LinearLayout cardView, RelativeLayout iconLayout);
    }
}
