/*
 * Shows a list of PopPriceItem price options as tiles, each taking its text and colours from the
 * item at its position. A selected item gets a pressed-check background and a contrasting text
 * colour; the others get the plain pressed background and primary text colour. The list passed in
 * is kept by reference, so changes to it appear once rows are bound again.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.entity.PopPriceItem;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class FilterPriceAdapter extends SmartRecyclerAdapter<Object, FilterPriceAdapter.Holder> {

    private List<PopPriceItem> items;

    public FilterPriceAdapter(List<PopPriceItem> items) {

        this.items = items;
    }

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates with the parent's context instead of the inflater passed in; attachToRoot false
        // leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_condition_common, parent, false);
        return new Holder(view);
    }


    @Override
    protected void onBindViewHolder(Context context, Holder holder, int position) {
        // isSelected only picks colours here; nothing in this adapter changes it.
        holder.name.setText(getItem(position).text);
        if (getItem(position).isSelected) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.color_button_result_check_pressed));
            // Text colour comes from a theme attribute, with a color resource also passed to
            // ThemeUtil.
            holder.name.setTextColor(ThemeUtil.getColor(context, R.attr.color_snack_bar_text, R.color.color_text_white));
        } else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.color_background_pressed));
            holder.name.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }
    }

    @Override
    public PopPriceItem getItem(final int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        /**
         * The name id comes from com.dorrorel.bbs.R and layout from com.dorrorel.activity.R. Both views
         * must exist in item_more_condition_common.
         */
        @BindView(com.dorrorel.bbs.R.id.name)
        TextView name;
        @BindView(R.id.layout)
        FrameLayout layout;

        /**
         * ButterKnife.bind fills name and layout here, before onBindViewHolder reads them.
         */
        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
