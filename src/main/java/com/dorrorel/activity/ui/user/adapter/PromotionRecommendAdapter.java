/*
 * Shows promotion recommendation entries in a RecyclerView: update replaces the whole list, every
 * row uses a PromotionContentHolder, and binding passes each entity and the shared click listener
 * to the holder through the RecyclerHolderBinder and Injector interfaces when the holder
 * implements them.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorrorel.activity.ui.user.viewholder.PromotionContentHolder;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.PromotionRecommendEntity;

import java.util.ArrayList;
import java.util.List;

public class PromotionRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int    TYPE_FISSION = 1;
    private             List<Object> items       = new ArrayList<>();

    private PromotionRecommendAdapterListener listener;

    /**
     * The argument must be non-null, since addAll on null throws; old rows are dropped before the
     * new ones are copied in.
     */
    public void update(List<PromotionRecommendEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // The type comes from the item's text form: only an item whose String.valueOf is exactly
        // "fission" gets TYPE_FISSION, any other gets 2, and onCreateViewHolder builds the same
        // holder for both.
        String type = String.valueOf(item);
        if ("fission".equals(type)) {
            return TYPE_FISSION;

        }
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PromotionContentHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object itemDate = items.get(position);
        // Non-entity items are left unbound; the listener is injected on each bind, so a listener
        // set later reaches a row only when it is bound again.
        if (itemDate instanceof PromotionRecommendEntity) {
            if (holder instanceof RecyclerHolderBinder) {
                ((RecyclerHolderBinder) holder).onBindView(holder.itemView.getContext(), itemDate);
            }
            if (holder instanceof Injector) {
                ((Injector) holder).injector(listener);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(PromotionRecommendAdapterListener listener) {
        this.listener = listener;
    }

    public interface PromotionRecommendAdapterListener {
        void onItemClick(PromotionRecommendEntity entity);
    }

    /**
     * Lets a holder receive the adapter's listener without the adapter depending on its class.
     */
    public interface Injector {
        void injector(PromotionRecommendAdapterListener listener);
    }
}
