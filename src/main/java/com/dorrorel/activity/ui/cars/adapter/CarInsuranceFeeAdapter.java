/*
 * Lists insurance costs as up to two sections, base first and then commercial, each led by a
 * header row holding the section name and total. The constructor flattens everything into items,
 * using two header objects owned by the adapter. getViewType tells those headers apart from fee
 * rows by identity, giving 1 or 2 for them and 0 for the rest. onCreateViewHolder picks the
 * section or fee layout from that type, and onBindViewHolder dispatches on the holder class. The
 * contents are fixed at construction.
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

import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarSeriesCostsBusinessInsurance;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarInsuranceFeeAdapter extends SmartRecyclerAdapter<CarSeriesCostsBusinessInsurance, RecyclerView.ViewHolder> {
    private final List<CarSeriesCostsBusinessInsurance> items = new ArrayList<>();
    /**
     * The header rows are matched in getViewType with ==, so a fee item with the same name and
     * price still counts as a normal row.
     */
    private final CarSeriesCostsBusinessInsurance baseFee = new CarSeriesCostsBusinessInsurance();
    private final CarSeriesCostsBusinessInsurance commercialFee = new CarSeriesCostsBusinessInsurance();

    public CarInsuranceFeeAdapter(List<CarSeriesCostsBusinessInsurance> commercial, List<CarSeriesCostsBusinessInsurance> base, String totalCommercial, String totalBase) {
        items.clear();
        // A null or empty base list adds neither the base header nor any base rows.
        if (null != base && !base.isEmpty()) {
            // The header name comes from a string resource via the application context, and its
            // price is the total string passed in, shown as given.
            baseFee.setName(XcarKt.sGetApplicationContext().getString(R.string.text_insurance_base_fee));
            baseFee.setPrice(totalBase);
            items.add(baseFee);
            // Only the last row of a section is marked to hide its divider; with 3 base rows, only
            // index 2 is marked. The marking is made on the caller's own objects.
            for (int i = 0, length = base.size(); i < length; i++)
                if (i == length - 1) base.get(i).setHideDivider(true);
            items.addAll(base);
        }

        if (null != commercial && !commercial.isEmpty()) {
            commercialFee.setName(XcarKt.sGetApplicationContext().getString(R.string.text_insurance_commercial_fee));
            commercialFee.setPrice(totalCommercial);
            items.add(commercialFee);
            for (int i = 0, length = commercial.size(); i < length; i++)
                if (i == length - 1) commercial.get(i).setHideDivider(true);
            items.addAll(commercial);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Types 1 and 2, the two header objects, share the section layout; every other type gets
        // the fee row layout.
        if (viewType == 1 || viewType == 2)
            return new HeaderHolder(inflater.inflate(R.layout.layout_car_insurance_fee_section, parent, false));

        return new NormalHolder(inflater.inflate(R.layout.item_car_insurance_fee, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // The casts hold because onCreateViewHolder built each holder class from the view type of
        // its position.
        if (holder instanceof HeaderHolder)
            ((HeaderHolder) holder).bind(context, getItem(position));
        else
            ((NormalHolder) holder).bind(context, getItem(position));
    }

    @Override
    public CarSeriesCostsBusinessInsurance getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewType(int position) {
        CarSeriesCostsBusinessInsurance item = getItem(position);
        // For example, when the base list is non-empty, position 0 holds baseFee and returns 1.
        if (item == baseFee) return 1;
        if (item == commercialFee) return 2;
        return 0;
    }

    class NormalHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(R.id.text_title)
        TextView mTvTitle;

        @BindView(R.id.text_sub_title)
        TextView mTvSubTitle;

        @BindView(R.id.text_price)
        TextView mTvPrice;

        @BindView(com.dorrorel.bbs.R.id.divider)
        View mDivider;

        NormalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object data) {
            bind(context, (CarSeriesCostsBusinessInsurance) data);
        }

        public void bind(Context context, CarSeriesCostsBusinessInsurance data) {
            mTvTitle.setText(data.getName());
            // The price goes into the price view, and the note goes into the subtitle, which is
            // hidden when the note is empty.
            mTvPrice.setText(data.getPrice());
            if (TextExtensionKt.isEmpty(data.getNote())) {
                mTvSubTitle.setVisibility(View.GONE);
            } else {
                mTvSubTitle.setText(data.getNote());
                mTvSubTitle.setVisibility(View.VISIBLE);
            }
            // INVISIBLE rather than GONE keeps the divider's space in the layout.
            if (data.isHideDivider()) mDivider.setVisibility(View.INVISIBLE);
            else mDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for the two section rows; it shows the section name and the total passed to the
     * constructor.
     */
    class HeaderHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(R.id.tv_header)
        TextView mTvHeader;

        @BindView(R.id.tv_total_price)
        TextView mTvTotalPrice;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object data) {
            bind(context, (CarSeriesCostsBusinessInsurance) data);
        }

        public void bind(Context context, CarSeriesCostsBusinessInsurance data) {
            mTvHeader.setText(data.getName());
            mTvTotalPrice.setText(data.getPrice());
        }
    }
}
