/*
 * Adds a section header row type, -2147483647, to SuperSlimAdapter. getItemViewType reports this
 * type for any SectionHeader item outside the footer row. onCreateViewHolder inflates a
 * SectionHolder from the subclass's layout and text ids. onBindViewHolder fills in the header text
 * and gives every row SuperSLiM linear params. Other rows go through SmartRecyclerAdapter's
 * binding and its click handling.
 */
package com.dorrorel.lib.widgets.view.recyclerview;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.data.SectionPosition;

public abstract class SuperSlimAdapterImpl<VH extends RecyclerView.ViewHolder> extends SuperSlimAdapter<Object, VH> {

    // -2147483647 is the section header view type.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only the header type is built here; footer and item types go to the parent.
        if (viewType == -2147483647) {
            return new SectionHolder(inflater.inflate(getSectionLayoutId(), parent, false), getSectionTextId());
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        Object item = getItemAt(position);
        if (viewType == -2147483647) {
            SectionHeader header = (SectionHeader) item;
            SectionHolder sectionHolder = onBindSection((SectionHolder) holder, header);
            // The header's first position is its own section position, set during build.
            setParams(sectionHolder.itemView, header.getSectionPosition(), true);
            // Extra binding hook that runs after the header text is filled in.
            onBindSectionViewHolder(sectionHolder, position);
        } else {
            super.onBindViewHolder(holder, position);

            // A row without a SectionPosition is treated as starting its own section at its row.
            if (item instanceof SectionPosition) {
                setParams(holder.itemView, ((SectionPosition) item).getSectionPosition(), false);
            } else {
                setParams(holder.itemView, position, false);
            }
        }
    }

    @NonNull
    protected SectionHolder onBindSection(SectionHolder holder, SectionHeader item) {
        holder.mTvSection.setText(item.text());
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);

        // The footer type wins, so getItem is consulted only for non-footer rows.
        if (type == Integer.MIN_VALUE) {
            return type;
        }

        Object item = getItem(position);

        if (item instanceof SectionHeader) {
            return -2147483647;
        } else {
            return type;
        }
    }

    /**
     * No-op hook for subclasses.
     */
    public void onBindSectionViewHolder(SectionHolder holder, int position) {
    }

    @LayoutRes
    protected abstract int getSectionLayoutId();

    @IdRes
    protected abstract int getSectionTextId();

    public static class SectionHolder extends RecyclerView.ViewHolder {

        public TextView mTvSection;

        /**
         * The text view is found by the id from getSectionTextId, and mTvSection is null if the
         * layout lacks that id.
         */
        public SectionHolder(View itemView, @IdRes int sectionId) {
            super(itemView);
            mTvSection = (TextView) itemView.findViewById(sectionId);
        }
    }
}
