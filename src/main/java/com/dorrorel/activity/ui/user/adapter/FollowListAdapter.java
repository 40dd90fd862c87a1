/*
 * Feeds FanAndFollow entities into FollowHolder rows and passes a type value, fixed at
 * construction, into every bind. One final list holds the rows; refresh replaces it and loadMore
 * extends it. The follow methods search by fansId, set the first match's follow status and redraw
 * only that row, doing nothing when the id is absent.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.viewholder.FollowHolder;
import com.dorrorel.data.entity.FanAndFollow;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends SmartRecyclerAdapter<FanAndFollow, FollowHolder> {
    private final List<FanAndFollow> items = new ArrayList<>();
    /**
     * Fixed per adapter instance and forwarded unchanged to FollowHolder.onBindView on every bind.
     */
    private int type;

    public FollowListAdapter(int type) {
        this.type = type;
    }

    @Override
    protected FollowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new FollowHolder(inflater.inflate(R.layout.item_follow_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, FollowHolder holder, int position) {
        holder.onBindView(context, getItem(position), type);
    }

    /**
     * Returns the live backing list, so edits through it bypass change notices.
     */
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
     * Clears before adding, so a refresh fully replaces prior rows; an empty list leaves the
     * adapter empty, and data must be non-null.
     */
    public void refresh(List<FanAndFollow> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends with no duplicate check; a repeated page shows its users twice, and the follow
     * methods update only the first copy.
     */
    public void loadMore(List<FanAndFollow> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * Only triggers a rebind of that row; whatever the row shows must already be set on its item.
     */
    public void cancelRedDot(int position) {
        notifyItemChanged(position);
    }
    /**
     * Overload for callers that have only the id and the new state. With fansId 7 at positions 1
     * and 4, only position 1 changes, because the loop stops at the first match.
     */
    public void followSuccess(int fansId, int followState) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (fansId == items.get(i).getFansId()) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        items.get(position).setFollowStatus(followState);
        notifyItemChanged(position);
    }
    /**
     * Same search as the id overload, with the new state taken from response.getState().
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
     * Writes model's own followStatus back onto the matching row, so the row shows whatever status
     * the caller left in model; an unknown fansId is ignored.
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
}
