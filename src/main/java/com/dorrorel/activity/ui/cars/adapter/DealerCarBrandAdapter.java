/*
 * Lists dealer car brands below a single header row. The constructor puts a DealerDetailSetModel
 * at the front of the given list and stores what the base class's build returns. From then on,
 * position 0 is treated as the header and every other position as a brand. onBindViewHolder
 * dispatches on that view type and casts each item to match. The header gets a click handler only
 * when the adapter's item click listener is an AllBrandClickListener.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.DealerCarBrand;
import com.dorrorel.data.entity.DealerDetailSetModel;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class DealerCarBrandAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {
    private final List<Object> items = new ArrayList<>();

    /**
     * The caller's list is changed in place: the model is inserted at its front, so reusing the
     * same list for a second adapter adds a second model. A null argument becomes an empty list,
     * leaving only the header model.
     */
    public DealerCarBrandAdapter(List list) {
        if (null == list) list = new ArrayList<>();
        list.add(0, new DealerDetailSetModel());
        items.addAll(build(list));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return (viewType == TYPE_HEADER)
                ? new DealerCarBrandAdapter.ViewHeaderHolder(inflater.inflate(R.layout.item_car_image_car_header, parent, false))
                : new DealerCarBrandAdapter.ViewNormalHolder(inflater.inflate(R.layout.item_car_brands, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Items at non-header positions must be DealerCarBrand instances, otherwise the cast
        // throws ClassCastException.
        if (getViewType(position) == TYPE_HEADER) {
            ((ViewHeaderHolder) holder).bindHeader(context, (DealerDetailSetModel) getItem(position));
        } else {
            ((ViewNormalHolder) holder).bindBrand(context, (DealerCarBrand) getItem(position));
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected int getSectionLayoutId() {
        return R.layout.layout_section_secondary_background;
    }

    @Override
    protected int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    @Override
    public int getViewType(int position) {
        // Header detection is purely positional and relies on the model inserted in the
        // constructor still being first.
        return position == 0 ? TYPE_HEADER : 1;
    }

    static final int TYPE_HEADER = 0;

    public interface AllBrandClickListener extends OnItemClickListener<Object> {
        void onAllSeriesClick(View view);
    }

    class ViewHeaderHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;

        @Override
        public void onBindView(Context context, Object item) {
            bindHeader(context, (DealerDetailSetModel) item);
        }

        ViewHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindHeader(Context context, DealerDetailSetModel model) {
            mTvName.setText(context.getString(R.string.text_all_car_brand));

            // The listener is checked on each bind, so a plain OnItemClickListener leaves the
            // header without a click handler.
            OnItemClickListener<Object> listener = getItemClickListener();
            if (listener instanceof AllBrandClickListener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((AllBrandClickListener) listener).onAllSeriesClick(v);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // Clearing the handler keeps one attached in an earlier bind from firing.
                itemView.setOnClickListener(null);
            }

            // The colour comes from the current theme attribute, with a fixed colour resource as
            // fallback, and is re-read on every bind.
            mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }
    }

    class ViewNormalHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;

        @Override
        public void onBindView(Context context, Object item) {
            bindBrand(context, (DealerCarBrand) item);
        }

        public ViewNormalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindBrand(Context context, DealerCarBrand brand) {
            mTvName.setText(brand.getName());
            // Fresco loads the image from the brand's URL string.
            mSdv.setImageURI(brand.getImageUrl());

            mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        }
    }
}
