/*
 * Lists the numbers 1 to count, each formatted through a string mask, and colours the row whose
 * number equals selectedNumber. Items are computed from position rather than stored, so update
 * only changes the two ints and redraws every row.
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

public class ApplyNumberAdapter extends SmartRecyclerAdapter<Integer, ApplyNumberAdapter.Holder> {

    /**
     * One-based; 0 matches no row because row numbers start at 1.
     */
    private int selectedNumber = 0;
    private int count = 0;

    public ApplyNumberAdapter(int count) {
        this.count = count;
    }

    /**
     * Redraws every row even when only the selection moved.
     */
    public void update(int selectedNumber, int count) {
        this.selectedNumber = selectedNumber;
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_apply_number, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, Holder holder, int position) {
        holder.textView.setText(context.getString(R.string.text_apply_number_mask, getItem(position)));
        // The last row's divider is hidden only when there are three or more rows: count 5 hides
        // it at position 4, while count 2 keeps both dividers.
        holder.divider.setVisibility(getCount() >= 3 && position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        if (selectedNumber == position + 1) {
            holder.textView.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        } else {
            holder.textView.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }
    }

    @Override
    public Integer getItem(int position) {
        // Position 0 yields 1, so number n sits at position n-1.
        return position + 1;
    }

    @Override
    public int getCount() {
        return count;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView textView;
        View divider;

        public Holder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(com.dorrorel.bbs.R.id.divider);
            textView = itemView.findViewById(com.dorrorel.bbs.R.id.tv);
        }
    }
}
