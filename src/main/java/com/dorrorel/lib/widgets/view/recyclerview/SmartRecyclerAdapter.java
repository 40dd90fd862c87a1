/*
 * An adapter layer that binds the footer row itself. For every other row it installs or clears an
 * item click listener and then hands off to the subclass's onBindViewHolder, which takes a
 * Context. The click handler reads the holder's adapter position at click time rather than the
 * bound position, so clicks stay correct after rows move.
 */
package com.dorrorel.lib.widgets.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;


public abstract class SmartRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends LoadMoreAdapter2<T, VH> {

    public OnItemClickListener<T> mListener;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Integer.MIN_VALUE is the footer view type; footer holders bind themselves and never get
        // the item click listener.
        if (getItemViewType(position) == Integer.MIN_VALUE) {
            FooterHolder footerHolder = (FooterHolder) holder;
            footerHolder.bind();
        } else {
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enter and exit calls bracket the click for the instrumentation
                        // library.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        int p = holder.getAdapterPosition();
                        // Drops clicks on holders with no current position or beyond the list; for
                        // example, p of 5 with getItemCount() of 5 is ignored.
                        if (mListener != null && p != RecyclerView.NO_POSITION && p < getItemCount()) {
                            mListener.onItemClick(SmartRecyclerAdapter.this, v, p, getItem(p));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // Clears a listener left on a recycled holder by an earlier bind.
                holder.itemView.setOnClickListener(null);
            }
            onBindViewHolder(holder.itemView.getContext(), (VH)holder, position);
        }
    }

    public void setOnItemClick(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public OnItemClickListener<T> getItemClickListener() {
        return mListener;
    }
}
