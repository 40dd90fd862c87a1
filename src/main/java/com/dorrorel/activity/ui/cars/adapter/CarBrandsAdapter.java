/*
 * Shows a brand picker list whose first row is a header built from the CarBrands object itself,
 * followed by the rows that the superclass's build(List) makes from its letter sections. The two
 * build methods flatten the data into mItems, and getItem, getCount and getViewType all read from
 * that list. Position 0 gets view type 0 and a CarBrandsHeaderHolder; every other position gets a
 * CarBrandsHolder. The update and updateCarContrast methods change mItems or its header and then
 * notify the RecyclerView.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.holder.CarBrandsHeaderHolder;
import com.dorrorel.activity.ui.cars.holder.CarBrandsHolder;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.CarBrand;
import com.dorrorel.data.entity.CarBrands;
import com.dorrorel.data.entity.CarBrandsSearch;
import com.dorrorel.data.entity.CarBrandsSeries;
import com.dorrorel.data.entity.FindCarNewEnergyTools;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class CarBrandsAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {

    /**
     * Flattened rows: index 0 is the CarBrands header, followed by what build(sections) returned.
     */
    protected final List<Object> mItems = new ArrayList<>();
    /**
     * Left at 0 when the one-argument constructor is used.
     */
    protected int mPathSource;
    public boolean fromUseCar;

    public interface OnItemClickListener extends com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener {
        void onMoreHotCarClicked();
        void onBrandClicked(View view, int position, CarBrand carBrand);
        void onSeriesClicked(View view, int position, CarBrandsSeries seriesBean);
        void onSearchClick(View view, CarBrandsSearch carBrandsSearch);
        void onSecondHandCarClicked(View view, FindCarNewEnergyTools carNewEnergyTools);
        void onNewCarClicked(View view);

        void onHotSaleClicked(View view);

        void onCutPriceClicked(View view);

        void onConditionClicked(View view);

        void onContrastClicked(View view);

        void onFavoriteClicked(View view);

        void onHistoryClicked(View view);
    }

    /**
     * mPathSource stays 0 and fromUseCar stays false with this constructor.
     */
    public CarBrandsAdapter(CarBrands carBrands) {
        build(carBrands);
    }

    public CarBrandsAdapter(CarBrands carBrands, int pathSource,boolean fromUseCar) {
        this.mPathSource = pathSource;
        this.fromUseCar = fromUseCar;
        build(carBrands);
    }

    /**
     * Clearing first matters, because build only appends; without the clear, a second update would
     * stack a new header and sections after the old ones.
     */
    public void update(CarBrands carBrands) {
        mItems.clear();
        build(carBrands);
        notifyDataSetChanged();
    }

    /**
     * Changes only the header row. The instanceof check means nothing happens unless position 0
     * holds a CarBrands, which build places there. Only row 0 is redrawn.
     */
    public void updateCarContrast(long contrastCount) {
        if (mItems.get(0) != null && mItems.get(0) instanceof CarBrands) {
            ((CarBrands) mItems.get(0)).setCarContrastCount(contrastCount);
            notifyItemChanged(0);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == 0) {
            return new CarBrandsHeaderHolder(context, parent);
        }
        return new CarBrandsHolder(context, parent);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Exposure is reported only for holders of CarBrandsSeriesAdapter.CarBrandHolder. Their
        // item view tag must be a CarBrand, or the cast throws.
        if (holder instanceof CarBrandsSeriesAdapter.CarBrandHolder) {
            ExposureTools.getInstance().onAttachWindow(holder, ((CarBrand) holder.itemView.getTag()).getId(), 0);
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            CarBrandsHeaderHolder header = (CarBrandsHeaderHolder) holder;
            // The click listener set on this adapter must implement the nested
            // OnItemClickListener, or this cast throws a ClassCastException.
            header.setOnItemClickListener((OnItemClickListener) getItemClickListener());
            header.onBindView(context, (CarBrands) getItem(position));
            // Disabling the header's item view keeps the row itself from acting as a click target.
            // Its child views keep their own listeners.
            holder.itemView.setEnabled(false);
        } else {
            CarBrandsHolder carBrandsHolder = (CarBrandsHolder) holder;
            carBrandsHolder.onBindView(context, (CarBrand) getItem(position));
        }
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    protected void build(CarBrands carBrands) {
        // The raw List lets the CarBrands object go into the same list as the letter sections. A
        // null letters list becomes an empty one, so a brand set with no letters still yields a
        // header row.
        List sections = carBrands.getLetters();
        if (sections == null) {
            sections = new ArrayList<>();
        }
        // The header is inserted at index 0 of the list returned by getLetters, so it becomes
        // position 0 after flattening.
        sections.add(0, carBrands);
        List<Object> items = build(sections);
        mItems.addAll(items);
    }

    @Override
    public int getViewType(int position) {
        // The type depends only on position, not on the item class. Section rows from the
        // superclass still report type 1 here.
        if (position == 0) return 0;
        return 1;
    }

    @Override
    protected int getSectionLayoutId() {
        return R.layout.layout_section_brand_selector;
    }

    @Override
    protected int getSectionTextId() {
        // This text id comes from com.dorrorel.bbs.R, while the layout id above comes from this
        // module's R.
        return com.dorrorel.bbs.R.id.tv_section;
    }
}
