/*
 * Shows reason strings as rows, each handed to a `PostMoveReasonHolder` together with the current
 * reason, the selected position and its own position, so the holder decides how the row marks
 * selection. `refreshData` copies the given reasons into an owned list, stores the selection, and
 * redraws everything.
 */
package com.dorrorel.activity.ui.discovery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.discovery.viewholder.PostMoveReasonHolder;

import java.util.ArrayList;
import java.util.List;

public class PostMoveReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int selectedPosition;
    private List<String> reasons;
    private String selectedReason;

    public PostMoveReasonAdapter(List<String> reasons, String currentReason, int selectedPosition) {
        this.reasons = new ArrayList<>();
        refreshData(reasons, currentReason, selectedPosition);
    }

    public void refreshData(List<String> reasons, String currentReason, int selectedPosition) {
        if (null == this.reasons) {
            this.reasons = new ArrayList<>();
        } else {
            this.reasons.clear();
        }
        // Copies the strings, so later changes to the caller's list are not seen; a null `reasons`
        // argument would throw here.
        this.reasons.addAll(reasons);
        this.selectedReason = currentReason;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostMoveReasonHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PostMoveReasonHolder) holder).onBind(holder.itemView.getContext(), reasons.get(position), selectedReason, selectedPosition, position);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }
}
