/*
 * Base RecyclerView adapter for favourite lists. It keeps rows in a public mData list, adds edit
 * and select-all state, and can render the last position as a load-more footer. View type -1 is
 * routed to the built-in FooterHolder and every other type to abstract overloads that subclasses
 * implement. The footer shows one of three states held in footerState, changed by setLoading,
 * setFailure and setIdle; tapping it calls the SwipeListener's onLoadMoreClick. remove and
 * onDelete drop rows and post removal notices.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.data.entity.FavoriteCar;
import com.dorrorel.data.entity.FavoriteContent;
import com.dorrorel.data.entity.FavoriteForum;
import com.dorrorel.lib.widgets.view.recyclerview.Footer;
import com.dorrorel.lib.widgets.view.recyclerview.SimpleFooterView;

import java.util.ArrayList;
import java.util.List;

public abstract class FavoriteBaseAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and final: subclasses and callers share this one list, and getData returns it live.
     */
    public final List<T> mData = new ArrayList<>();//data
    private boolean editable;//has edit?
    private boolean selectAll;
    // footer state: 1 = loading, 2 = failure, 3 = idle
    private int footerState = 3;
    /**
     * Set from the constructor flag; when true, getItemViewType turns the last counted position
     * into the footer.
     */
    boolean hasFooter;//has footer?


    public SwipeListener listener;

    public interface SwipeListener<T> {

        void onItemClick(View view, T model);

        void onLoadMoreClick();

        void onItemDeleteClicked(int position);
    }

    /**
     * removeFooter true means no footer row is ever produced.
     */
    FavoriteBaseAdapter(boolean removeFooter) {
        hasFooter = !removeFooter;
        setHasStableIds(true);
    }

    /**
     * Out-of-range positions, including negatives, return null and change nothing; otherwise the
     * removed element is returned and only that row is notified.
     */
    public T remove(int position) {
        if (position >= 0 && position < mData.size()) {
            T data = mData.remove(position);
            notifyItemRemoved(position);
            return data;
        }
        return null;
    }

    /**
     * Matches by equals through indexOf and remove, reading each index before removal so the
     * notified position is the one the element held at that moment. Elements not in mData are
     * skipped; with duplicates, only the first occurrence is removed.
     */
    public void onDelete(List<T> ds) {
        for (T d : ds) {
            int position = mData.indexOf(d);
            if (mData.remove(d))
                notifyItemRemoved(position);
        }
    }

    public abstract T getItem(int position);

    public List<T> getData() {
        return mData;
    }

    public boolean getEditAll() {
        return selectAll;
    }

    /**
     * Clears only the select-all flag; items keep their select values and nothing is redrawn.
     */
    public void disturbEditAll() {
        selectAll = false;
    }

    public boolean getListEditable() {
        return editable;
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the footer to loading (1) when a footer exists, otherwise to idle (3); it does not
     * redraw the footer.
     */
    void updateFooterState() {
        footerState = hasFooter ? 1 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 is the footer view type
        if (viewType == -1)
            return new FooterHolder(new SimpleFooterView(parent.getContext()));

        // Every other view type goes to the subclass factory, with an inflater built from the
        // parent's context.
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Pushes the flag onto every item of the three known favourite types; items of any other type
     * are left alone, and the whole list is redrawn.
     */
    public void setSelectAll(boolean selAll) {
        selectAll = selAll;
        for (T data : mData) {
            if (data instanceof FavoriteContent) {
                ((FavoriteContent) data).setSelect(selAll);
            } else if (data instanceof FavoriteForum) {
                ((FavoriteForum) data).setSelect(selAll);
            } else if (data instanceof FavoriteCar) {
                ((FavoriteCar) data).setSelect(selAll);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is checked again here so the footer row shows its state instead of going
        // through subclass binding.
        if (getItemViewType(position) == -1) {
            ((FooterHolder) holder).showFooterState();
        } else {
            // Unchecked cast: subclasses must create only VH holders for types other than -1.
            onBindViewHolder(holder.itemView.getContext(), (VH) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The footer is not added to this count, so with hasFooter the last element of mData takes
        // the footer position. With 10 items, positions 0 to 8 bind through the subclass and
        // position 9 shows the footer.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty mData the last index is -1, so no position matches and no footer appears.
        if (hasFooter && position == getItemCount() - 1) {
            return -1;
        }
        return getViewType(position);
    }

    /**
     * Subclasses override this for several row types; the default puts all rows in type 0, and
     * overrides must avoid -1, which is the footer's type.
     */
    protected int getViewType(int position) {
        return 0;
    }

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(Context context, VH holder, int position);

    /**
     * setFailure and setLoading redraw the last position whether or not hasFooter is set.
     */
    public void setFailure() {
        footerState = 2;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setLoading() {
        footerState = 1;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Unlike the two methods above, this one redraws only when a footer exists.
     */
    public void setIdle() {
        footerState = 3;
        if (hasFooter)
            notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Inner class, so it reads the adapter's current footerState and listener at bind and click
     * time.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        Footer footer;

        FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            footer = (Footer) itemView;
        }

        /**
         * Any state other than 1 or 2, including the initial 3, shows idle.
         */
        private void showFooterState() {
            if (footerState == 1) {
                footer.setLoading();
            } else if (footerState == 2) {
                footer.setFailure();
            } else {
                footer.setIdle();
            }

            // A new click listener is attached on each bind, replacing the previous one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // The enter and exit calls bracket the handler body.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        // Sets only the view to loading; footerState is unchanged, so a later
                        // rebind returns to the stored state unless the caller also calls
                        // setLoading.
                        footer.setLoading();
                        listener.onLoadMoreClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
