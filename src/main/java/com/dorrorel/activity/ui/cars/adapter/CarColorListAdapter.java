/*
 * Shows a list of car colors, one row per model. Each row shows the color name, a radio mark when
 * the model is selected, and a color swatch only when the model has a nonzero color id. The rows
 * come from a private copy of the list passed to the constructor.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarImageColorModel;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarColorListAdapter extends SmartRecyclerAdapter<CarImageColorModel, CarColorListAdapter.ColorHolder> {

    private final List<CarImageColorModel> colors = new ArrayList<>();

    /**
     * A null list leaves the adapter empty, and getCount then returns 0.
     */
    public CarColorListAdapter(List<CarImageColorModel> colors) {
        if (colors != null) {
            this.colors.addAll(colors);
        }
    }

    @Override
    protected ColorHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ColorHolder(inflater.inflate(R.layout.item_car_color_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, ColorHolder holder, int position) {
        holder.bindColor(context, colors.get(position));
    }

    @Override
    public CarImageColorModel getItem(int position) {
        return colors.get(position);
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    class ColorHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(R.id.tv_color)
        TextView mTvColor;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.rl_color)
        RelativeLayout mRvColor;
        @BindView(com.dorrorel.bbs.R.id.image_radio)
        ImageView mImageRadio;

        public ColorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The model must be a CarImageColorModel, or the cast throws ClassCastException.
         */
        @Override
        public void onBindView(Context context, Object model) {
            bindColor(context, (CarImageColorModel) model);
        }

        public void bindColor(Context content, CarImageColorModel model) {
            mTvName.setText(model.getColorName());
            // GONE rather than INVISIBLE, so unselected rows take no space for the mark.
            mImageRadio.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
            // 可不传颜色id
            if (model.getColorId() == 0) {
                mRvColor.setVisibility(View.GONE);
            } else {
                mRvColor.setVisibility(View.VISIBLE);

                // An empty color string leaves the swatch background unchanged, so a recycled row
                // can keep the previous row's color. Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse, such as one without the
                // leading '#'.
                if (!TextUtil.isEmpty(model.getColor())) {
                    mTvColor.setBackgroundColor(Color.parseColor(model.getColor()));
                }
            }
        }
    }

}
