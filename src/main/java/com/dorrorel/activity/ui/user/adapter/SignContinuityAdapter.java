/*
 * Lists continuous sign-in entries, one SignContinuityHolder per entity, passing each row its
 * position and the shared sign listener so a click can report which entry and index was tapped;
 * updateState changes one entry's receive state and redraws that row.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.user.viewholder.SignContinuityHolder;
import com.dorrorel.data.entity.SignContinuityEntity;

import java.util.ArrayList;
import java.util.List;

public class SignContinuityAdapter extends RecyclerView.Adapter<SignContinuityHolder> {
    private List<SignContinuityEntity> entities = new ArrayList<>();

    private onSignListener listener;

    /**
     * Replaces all entities; data must be non-null, since addAll on null throws.
     */
    public void refreshData(List<SignContinuityEntity> data) {
        entities.clear();
        entities.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public SignContinuityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignContinuityHolder(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(SignContinuityHolder holder, int position) {
        holder.bindData(holder.itemView.getContext(), entities.get(position), position);
        // The listener is set on every bind, so rows bound before setOnSignListener receive it
        // only when bound again.
        holder.setListener(listener);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setOnSignListener(onSignListener listener) {
        this.listener = listener;
    }

    public interface onSignListener {
        void onReceiveClickListener(SignContinuityEntity item, int position);
    }

    public void updateState(int position, int reviceState) {
        // Only the entry at position is changed; a position outside the list changes nothing but
        // is still passed to notifyItemChanged.
        for (int i = 0; i < entities.size(); i++) {
            if (i == position) {
                entities.get(i).setReceiveState(reviceState);
            }
        }
        notifyItemChanged(position);
    }
}
