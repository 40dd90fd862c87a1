/*
 * Lists an "all car series" header row followed by cars to pick from, and marks the picked row
 * with an indicator. The constructor copies the given items, puts a CarImageSetModel at index 0,
 * passes the list through build and stores the result in mItems, which getItem and getCount read.
 * getViewType gives type 0 to position 0 and type 1 to every other position, and both
 * onCreateViewHolder and onBindViewHolder choose the holder by that type. checkedId decides which
 * row shows its indicator: the header when it is zero or less, otherwise the car with that id.
 */
package com.dorrorel.activity.ui.cars;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CarImageSetModel;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class CarImageCarListAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {
    /**
     * Holds the list after build. A row whose item is not the class its view type expects is left
     * unbound.
     */
    protected final List<Object> mItems = new ArrayList<>();
    /**
     * Defaults to 0, which marks the header as selected.
     */
    private long checkedId;

    /**
     * The header is added at index 0 of a copy, so the caller's list is left as it was. The result
     * of build is copied into mItems.
     */
    public CarImageCarListAdapter(List items) {
        // A null list gives a list holding only the header.
        List newItems = items == null ? new ArrayList() : new ArrayList(items);
        newItems.add(0, new CarImageSetModel());
        newItems = build(newItems);
        mItems.clear();
        mItems.addAll(newItems);
    }

    /**
     * The rows are not refreshed here; an indicator changes only when its row is bound again.
     */
    public void setCheckedId(long checkedId) {
        this.checkedId = checkedId;
    }

    /**
     * Returns the index of the first Car with this id, or 0 when none matches. For example, with
     * mItems [header, car 7, car 9], id 9 gives 2 and id 5 gives 0, the header's index.
     */
    public int indexOfCheckedId(long carId) {
        for (int i = 0; i<mItems.size(); i++) {
            Object object = mItems.get(i);
            if (object instanceof Car)
                if (carId == ((Car) object).getId())
                    return i;
        }
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Type 0 inflates the header layout, and any other type inflates the car row layout.
        return viewType == 0 ?
                new ViewHeaderHolder(inflater.inflate(R.layout.item_car_image_car_header, parent, false)) :
                new ViewNormalHolder(inflater.inflate(R.layout.item_car_result_car_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks leave a holder unbound when its item is not the expected class,
        // for example a non-header item at position 0.
        if (getViewType(position) == 0) {
            if (getItem(position) instanceof CarImageSetModel)
                ((ViewHeaderHolder) holder).bindHeader(context, (CarImageSetModel) getItem(position));
        } else {
            if (getItem(position) instanceof Car)
                ((ViewNormalHolder) holder).bindCar(context, (Car) getItem(position));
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

    @Override
    protected int getSectionLayoutId() {
        return R.layout.layout_section_secondary_background;
    }

    @Override
    protected int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    /**
     * Header row holder. Through RecyclerHolderBinder, onBindView casts the item to
     * CarImageSetModel and binds it like bindHeader.
     */
    class ViewHeaderHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.view_indicator)
        View mViewIndicator;

        @Override
        public void onBindView(Context context, Object item) {
            bindHeader(context, (CarImageSetModel)item);
        }

        public ViewHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindHeader(Context context, CarImageSetModel item) {
            mTvName.setText(context.getString(R.string.text_all_car_series));
            // A tap listener is set only when the item listener is a ClickListener. Otherwise any
            // listener left from an earlier bind is cleared, since holders are reused.
            final OnItemClickListener<Object> clickListener = getItemClickListener();
            if (clickListener instanceof CarImageCarListAdapter.ClickListener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The "all cars" choice is reported as a new Car with id 0, which matches
                        // the checkedId of 0 that marks the header.
                        Car car = new Car();
                        car.setId(0L);
                        ((CarImageCarListAdapter.ClickListener) clickListener).onAllCarClick(car);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else
                itemView.setOnClickListener(null);
            mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
            // The header indicator shows for checkedId 0 or any negative id.
            mViewIndicator.setVisibility(checkedId <= 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Car row holder. onBindView casts its item to Car, so any other item type throws
     * ClassCastException.
     */
    class ViewNormalHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price)
        TextView mTvPrice;
        @BindView(com.dorrorel.bbs.R.id.tv_level)
        TextView mTvLevel;
        @BindView(R.id.view_indicator)
        View mViewIndicator;

        @Override
        public void onBindView(Context context, Object item) {
            bindCar(context, (Car)item);
        }

        public ViewNormalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindCar(Context context, Car item) {
            // The price is always hidden. The level text joins engine and transmission with a
            // space, so "2.0T" and "AT" give "2.0T AT".
            mTvPrice.setVisibility(View.GONE);
            mTvName.setText(item.getName());
            mTvLevel.setText(item.getEngine() + " " + item.getTransmission());

            mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
            mTvLevel.setTextColor(ThemeUtil.getColor(context, R.attr.color_orange, R.color.color_orange));
            // Only an exact id match shows the indicator. With checkedId 0, no car row shows it
            // unless a car has id 0.
            mViewIndicator.setVisibility(checkedId == item.getId() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    // position 0 is the "all cars" header (type 0), every other row is a car (type 1)
    @Override
    public int getViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Adds a separate header callback to the item listener; bindHeader checks for this type with
     * instanceof before wiring the header tap.
     */
    public interface ClickListener extends OnItemClickListener<Object> {

        void onAllCarClick(Car car);
    }
}
