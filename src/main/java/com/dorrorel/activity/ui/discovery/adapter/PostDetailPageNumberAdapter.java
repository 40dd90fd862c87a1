/*
 * Shows a row of page numbers from 1 to the page count and highlights the current page. Each
 * item's value comes from its position rather than from a stored list. update replaces both
 * numbers and redraws every row.
 */
package com.dorrorel.activity.ui.discovery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

public class PostDetailPageNumberAdapter extends SmartRecyclerAdapter<Integer, PostDetailPageNumberAdapter.Holder> {

    /**
     * 1-based page number that gets the highlight colour; binding compares it with position + 1.
     */
    private int mCurrentPage = 1;
    private int mPageCount = 1;

    public PostDetailPageNumberAdapter(int pageCount) {
        this.mPageCount = pageCount;
    }

    /**
     * Rebinds all rows, so changing only the current page still recolours both the old and the new
     * highlighted item.
     */
    public void update(int currentPage, int pageCount) {
        this.mCurrentPage = currentPage;
        this.mPageCount = pageCount;
        notifyDataSetChanged();
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_post_detail_page_number, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, Holder holder, int position) {
        holder.mPageText.setText(context.getString(R.string.text_page_picker_mask, getItem(position)));
        // The divider is hidden only on the last item when there are three or more pages: with 5
        // pages, position 4 is INVISIBLE; with 2 pages, position 1 stays VISIBLE.
        holder.mDivider.setVisibility(getCount() < 3 || position != getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        if (mCurrentPage == position + 1) {
            holder.mPageText.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        } else {
            holder.mPageText.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }
    }

    @Override
    public Integer getItem(int position) {
        // Position 0 maps to page 1, so no list backs this adapter; getCount alone sets how many
        // pages exist.
        return position + 1;
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    public class Holder extends RecyclerView.ViewHolder {

        View mDivider;
        TextView mPageText;

        public Holder(View itemView) {
            super(itemView);
            mDivider = itemView.findViewById(com.dorrorel.bbs.R.id.divider);
            mPageText = (TextView) itemView.findViewById(com.dorrorel.bbs.R.id.tv);
        }
    }
}
