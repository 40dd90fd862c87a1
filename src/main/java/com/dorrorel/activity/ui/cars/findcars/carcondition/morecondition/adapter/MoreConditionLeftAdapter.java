/*
 * Shows the catalogue titles of the condition screen as a single-choice list. A selected row shows
 * its dot on a white background, and the others hide it on the secondary background. selectItem
 * marks one row, resetSelectedStatus clears all rows once until setReset re-arms it, and
 * replaceAll swaps in a new list without touching the flags.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.CatalogueItem;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class MoreConditionLeftAdapter extends SmartRecyclerAdapter<Object, MoreConditionLeftAdapter.Holder> {

    private List<CatalogueItem> items;
    private Context context;
    /**
     * Starts true, so the first resetSelectedStatus call clears the rows. Each reset turns it off
     * until setReset(true) is called.
     */
    private boolean resetPending = true;

    public MoreConditionLeftAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_condition_left, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Context context, Holder holder, int position) {
        holder.title.setText(getItem(position).title);
        if (getItem(position).isSelected) {
            holder.dot.setVisibility(View.VISIBLE);
            // Colors come from the context given to the constructor, not the one passed to this
            // method.
            holder.layout.setBackgroundColor(this.context.getResources().getColor(R.color.color_text_white));
        } else {
            holder.dot.setVisibility(View.GONE);
            holder.layout.setBackgroundColor(this.context.getResources().getColor(R.color.color_background_secondary_normal));
        }
    }

    /**
     * items must not be null. A position outside the list leaves every row unselected, and an
     * empty list returns without a redraw.
     */
    public void selectItem(int position) {
        if (items.size() > 0) {
            for (int index = 0; index < items.size(); index++) {
                if (position == index) {
                    items.get(index).isSelected = true;
                } else {
                    items.get(index).isSelected = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public CatalogueItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * The new list's own flags decide which rows show as selected.
     */
    public void replaceAll(List<CatalogueItem> data) {
        items = data;
        notifyDataSetChanged();
    }

    public void resetSelectedStatus() {
        if (resetPending) {
            // items must not be null here, since the loop iterates the list directly.
            for (CatalogueItem item : items) {
                item.isSelected = false;
            }
            notifyDataSetChanged();
            resetPending = false;
        }
    }

    public void setReset(boolean reset) {
        resetPending = reset;
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.dot)
        ImageView dot;
        @BindView(R.id.layout)
        FrameLayout layout;
        @BindView(butterknife.R.id.title)
        TextView title;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
