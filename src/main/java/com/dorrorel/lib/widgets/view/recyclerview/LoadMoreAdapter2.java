package com.dorrorel.lib.widgets.view.recyclerview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter with an optional footer row (view type {@link Integer#MIN_VALUE}) after its items that
 * shows the load-more state: loading, failed (tap to retry) or idle. Subclasses give the items
 * through {@link #getCount()} and {@link #getItem(int)} and make and bind their rows.
 */
public abstract class LoadMoreAdapter2<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected boolean isFooterEnable;
    protected int state = Footer.STATE_IDLE;
    private RecyclerView recyclerView;

    public abstract int getCount();

    public abstract T getItem(int position);

    protected abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(Context context, VH holder, int position);

    /** The view type of the item at position; 0 unless overridden. */
    public int getViewType(int position) {
        return 0;
    }

    /** The item at an adapter position, or null at the footer. */
    public T getItemAt(int position) {
        return position < getCount() ? getItem(position) : null;
    }

    /** The fragment that shows this list; none unless a subclass keeps it. */
    public Fragment getFragment() {
        return null;
    }

    @Override
    public int getItemCount() {
        return getCount() + (isFooterEnable ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterEnable && position == getCount()) {
            return TYPE_FOOTER;
        }
        return getViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(new SimpleFooterView(parent.getContext()));
        }
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((FooterHolder) holder).bind();
        } else {
            onBindViewHolder(holder.itemView.getContext(), (VH) holder, position);
        }
    }

    /** Shows or hides the footer row. */
    public void setFooterEnable(boolean isFooterEnable) {
        if (this.isFooterEnable != isFooterEnable) {
            this.isFooterEnable = isFooterEnable;
            notifyDataSetChanged();
        }
    }

    /** The list whose load the footer starts again when tapped after a failure. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setState(int state) {
        onStateChanged(state);
        this.state = state;
        notifyFooterChanged();
    }

    /** Called with the new footer state before it is set. */
    protected void onStateChanged(int state) {
    }

    public void setLoading() {
        setState(Footer.STATE_LOADING);
    }

    public void setFailure() {
        setState(Footer.STATE_FAILURE);
    }

    public void setIdle() {
        setState(Footer.STATE_IDLE);
    }

    private void notifyFooterChanged() {
        if (isFooterEnable) {
            notifyItemChanged(getCount());
        }
    }

    /** The footer row: a {@link SimpleFooterView} showing the adapter's state. */
    public class FooterHolder extends RecyclerView.ViewHolder {

        private final SimpleFooterView footerView;

        FooterHolder(SimpleFooterView footerView) {
            super(footerView);
            this.footerView = footerView;
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a failed footer is clickable: it starts the load again.
                    if (recyclerView instanceof EndlessRecyclerView) {
                        ((EndlessRecyclerView) recyclerView).triggerLoad();
                    }
                }
            });
        }

        public void bind() {
            if (state == Footer.STATE_LOADING) {
                footerView.setLoading();
            } else if (state == Footer.STATE_FAILURE) {
                footerView.setFailure();
            } else {
                footerView.setIdle();
            }
        }
    }
}
