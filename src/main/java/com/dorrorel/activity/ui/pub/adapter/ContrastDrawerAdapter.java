/*
 * Lists saved car comparisons in a drawer, one row per entry showing its full display name.
 * Entries flagged as checked are greyed out and made unclickable so they cannot be picked again;
 * the rest use the primary text color. The list is copied once in the constructor and is not
 * replaced later by this class.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContrastDrawerAdapter extends SmartRecyclerAdapter<CarContrast, ContrastDrawerAdapter.ContrastDrawerHolder> {
    private List<CarContrast> contrasts = new ArrayList<>();

    public ContrastDrawerAdapter(List<CarContrast> contrastList) {
        // A null or empty argument leaves the adapter with zero rows; otherwise the entries are
        // copied into the adapter's own list.
        if (contrastList != null && !contrastList.isEmpty()) {
            contrasts.addAll(contrastList);
        }
    }

    @Override
    protected ContrastDrawerHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ContrastDrawerHolder(
                inflater.inflate(R.layout.item_contrast_drawer, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, ContrastDrawerHolder holder, int adapterPosition) {
        holder.bindContrast(context, getItem(adapterPosition));
    }

    @Override
    public CarContrast getItem(int position) {
        // No bounds check is made here; the position must be below getCount.
        return contrasts.get(position);
    }

    @Override
    public int getCount() {
        return contrasts.size();
    }

    class ContrastDrawerHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;

        @Override
        public void onBindView(Context context, Object data) {
            // Casts the item, so only CarContrast objects may be passed here.
            bindContrast(context, (CarContrast) data);
        }

        ContrastDrawerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindContrast(Context context, CarContrast contrast) {
            mTvName.setText(contrast.getFullDisplayName());
            // Both branches set clickability and color, because holders are recycled and would
            // otherwise keep the previous entry's state.
            if (contrast.getChecked()) {
                itemView.setClickable(false);
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_disabled,
                        R.color.color_text_disabled));
            } else {
                itemView.setClickable(true);
                mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary,
                        R.color.color_text_primary));
            }
        }
    }
}
