/*
 * Shows the motorcycle filter groups as rows, and the group key picks each row's form: a brand
 * button, a price picker, or a four-column option grid. The price picker keeps its state in
 * adapter fields: the bounds, the summary text, the request value, the presets and a reused
 * condition. PriceHolder, preset clicks, resetPrice and refreshPrice all read and write these
 * fields. Cursor moves and preset clicks update the bounds, redraw the text, sync the preset
 * selection and report the result through the listener's onPriceClick.
 */
package com.dorrorel.activity.ui.motorcycle.condition.morecondition;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.FilterPriceAdapter;
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.entity.PopPriceItem;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.MoreConditionSelectListener;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter.CommonAdapter;
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.Conditions;
import com.dorrorel.activity.view.ConditionDoubleSeekView;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class MotoMoreConditionAdapter extends SmartRecyclerAdapter<Conditions, RecyclerView.ViewHolder> {

    /**
     * Set only through replaceAll, which keeps the caller's list itself; getCount treats null as
     * empty.
     */
    private List<Conditions> conditions;
    private MoreConditionSelectListener listener;
    private FilterPriceAdapter priceAdapter;

    public static final int PRICE_MIN_NUMBER_DEFAULT = 0;//相对下限的默认值，为0
    public static final int PRICE_MAX_NUMBER_DEFAULT = 30;//相对上限默认值，为30

    /**
     * The current price bounds. The seek view works in half steps, so each cursor index is twice
     * its bound. An upper bound above 25 is treated as open, and only the lower bound is reported.
     */
    private double minPrice = PRICE_MIN_NUMBER_DEFAULT;
    private double maxPrice = PRICE_MAX_NUMBER_DEFAULT;
    /**
     * The summary shown under the seek view. Empty means no price limit, which notifyPriceChanged
     * treats as nothing selected.
     */
    private String priceText = "";
    /**
     * The value sent to the listener: null when unset, "min" when the upper bound is open, and
     * otherwise "min_max".
     */
    private String priceValue;
    private CarCondition priceCondition = new CarCondition();
    private List<PopPriceItem> popPriceItems = new ArrayList<>();

    public MotoMoreConditionAdapter(MoreConditionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View brandView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_condition_brand, parent, false);
                BrandHolder brandHolder = new BrandHolder(brandView);
                return brandHolder;
            case 2:
                View priceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moto_more_condition_price, parent, false);
                PriceHolder priceHolder = new PriceHolder(priceView);
                return priceHolder;
            default:
                View commonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_condition_right, parent, false);
                CommonHolder commonHolder = new CommonHolder(commonView);
                return commonHolder;
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder) holder).onBindView(holder.itemView.getContext(), getItem(position));
        }
    }

    @Override
    public Conditions getItem(int position) {
        return conditions.get(position);
    }

    @Override
    public int getCount() {
        return conditions != null ? conditions.size() : 0;
    }

    @Override
    public int getViewType(int position) {
        // Compares the group key exactly, so a key such as "Price" falls through to the common
        // grid type 0.
        if (getItem(position).getGroup_key().equals("brand")) {
            return 1;
        } else if (getItem(position).getGroup_key().equals("price")) {
            return 2;
        } else {
            return 0;
        }
    }

    public void replaceAll(List<Conditions> conditions) {
        this.conditions = conditions;
        notifyDataSetChanged();
    }

    public List<Conditions> getData() {
        return conditions;
    }

    public class CommonHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Conditions> {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.rv_common)
        RecyclerView rvCommon;

        public CommonHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Conditions item) {
            title.setText(item.getName());
            rvCommon.setHasFixedSize(true);
            // A new layout manager and CommonAdapter are created on each bind, so a recycled
            // holder never keeps the previous group's options.
            rvCommon.setLayoutManager(new GridLayoutManager(context, 4));
            CommonAdapter commonAdapter = new CommonAdapter(item.getGroup_list(), listener, true);
            rvCommon.setAdapter(commonAdapter);
        }
    }

    public class BrandHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Conditions> {
        @BindView(R.id.title)
        TextView title;

        public BrandHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Conditions item) {
            title.setText(item.getName());
        }

        @OnClick(R.id.bt_brand)
        void onBrandClick() {
            listener.onBrandClick();
        }
    }

    public class PriceHolder extends RecyclerView.ViewHolder implements ConditionDoubleSeekView.OnCursorChangeListener, RecyclerHolderBinder<Conditions> {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.price_type_list)
        RecyclerView mPriceTypeList;
        @BindView(R.id.cd_double_seek_view)
        ConditionDoubleSeekView mConditionDoubleSeekView;
        @BindView(R.id.tv_price_tv_value)
        TextView mTvPrice;

        /**
         * Set in onBindView. updatePriceText needs it for the open-upper format, so
         * updatePriceText must not run before the first bind.
         */
        private Context context;

        public PriceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 更新最后的文本描述
         */
        private void updatePriceText() {
            // There are four cases. With min 5 and max 30 it shows the open-upper text with "5".
            // With min 0 and max 30 it empties priceText and shows the no-limit text. With min 5
            // and max 10 it shows the middle text with "5" and "10". With min 0 and max 10 it
            // shows the left text with "10".
            if (maxPrice > 25) {
                //上限大于25
                if (minPrice > 0) {
                    priceText = String.format(context.getString(R.string.text_moto_condition_price_right), formatDouble(minPrice));
                    mTvPrice.setText(priceText);
                } else {
                    //下限为0，不限价格
                    priceText = "";
                    mTvPrice.setText(getResourceString(R.string.text_condition_price_value));
                }
            } else {
                if (minPrice > 0) {
                    //上限不超过25且下限大于0
                    priceText = String.format(getResourceString(R.string.text_moto_condition_price_middle), formatDouble(minPrice), formatDouble(maxPrice));
                    mTvPrice.setText(priceText);
                } else {
                    //上限不超过25且下限为0
                    priceText = String.format(getResourceString(R.string.text_moto_condition_price_left), formatDouble(maxPrice));
                    mTvPrice.setText(priceText);
                }
            }
        }


        /**
         * 通过最大最小值更新进度条
         */
        private void updateSeekView() {
            // Converts bounds to half-step indexes: 2.5 becomes 5 and 30 becomes 60. The int cast
            // drops any fraction, so 2.7 gives 5.
            mConditionDoubleSeekView.setLeftSelection((int) (minPrice * 2));
            mConditionDoubleSeekView.setRightSelection((int) (maxPrice * 2));
        }

        @Override
        public void onBindView(Context context, Conditions item) {
            this.context = context;
            mConditionDoubleSeekView.setOnCursorChangeListener(this);
            priceCondition.setAttribute("price");
            popPriceItems = item.getPopPriceItems();
            title.setText(item.getName());
            // Positions the cursors from the shared bounds, so values set by resetPrice or
            // refreshPrice appear after a rebind. The summary text is not refreshed here.
            updateSeekView();
            mPriceTypeList.setLayoutManager(new GridLayoutManager(context, 4));
            priceAdapter = new FilterPriceAdapter(item.getPopPriceItems());
            mPriceTypeList.setAdapter(priceAdapter);
            priceAdapter.setOnItemClick(new OnItemClickListener<Object>() {
                @Override
                public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object o) {
                    // Order matters here: applyPriceItem sets the bounds that the seek view, the
                    // text and the listener report then read.
                    if (o instanceof PopPriceItem) {
                        applyPriceItem((PopPriceItem) o);
                        updateSeekView();
                        updatePriceText();
                        priceAdapter.notifyDataSetChanged();
                        notifyPriceChanged();
                    }
                }
            });
        }

        @Override
        public void onLeftCursorChanged(int left, String leftText) {
            // left / 2 is integer division, so index 51 gives 25 and index 10 gives 5. At 25 and
            // above the scale value is kept. Below 25 the cursor's own text is parsed, so that
            // text must be a number.
            minPrice = left / 2;
            if (minPrice >= 25) {
                //25及以上保留刻度值
            } else {
                minPrice = Double.valueOf(leftText);
            }
            updatePriceText();
        }

        @Override
        public void onRightCursorChanged(int right, String rightText) {
            maxPrice = right / 2;
            if (maxPrice >= 25) {
                //25及以上保留刻度值
            } else {
                maxPrice = Double.valueOf(rightText);
            }
            updatePriceText();
        }

        @Override
        public void onCursorChanged(int left, String leftText, int right, String endText) {
            minPrice = left / 2;
            maxPrice = right / 2;
            if (minPrice >= 25) {
                //25及以上保留刻度值
                minPrice = minPrice;
            } else {
                minPrice = Double.valueOf(leftText);
            }
            if (maxPrice >= 25) {
                //25及以上保留刻度值
                maxPrice = maxPrice;
            } else {
                maxPrice = Double.valueOf(endText);
            }
            updatePriceText();
            // Must run after the bounds update. When no preset has exactly these bounds, every
            // preset is deselected.
            selectPriceItem();
            if (priceAdapter != null) {
                priceAdapter.notifyDataSetChanged();
            }
            notifyPriceChanged();
        }
    }

    /**
     * Returns the bounds to the 0 to 30 default and selects the first preset. It changes only
     * state: the views pick up the bounds on the next bind, and the listener is not told.
     */
    public void resetPrice() {
        priceValue = null;
        minPrice = PRICE_MIN_NUMBER_DEFAULT;
        maxPrice = PRICE_MAX_NUMBER_DEFAULT;
        if (popPriceItems != null && popPriceItems.size() > 0) {
            setSelectFilterPrice(0);
        }
    }

    /**
     * Restores the bounds and value from a stored condition and selects the preset with the same
     * bounds, if one exists. Nothing is redrawn or reported here.
     */
    public void refreshPrice(CarCondition carCondition) {
        priceValue = carCondition.getValue();
        minPrice = carCondition.getMinDPrice();
        maxPrice = carCondition.getMaxDPrice();
        if (popPriceItems != null && popPriceItems.size() > 0) {
            selectPriceItem();
        }
    }

    /**
     * Looks up the preset with indexOf and a probe that carries only the bounds, so the match
     * depends on PopPriceItem.equals. A miss yields -1, which clears every selection.
     */
    private void selectPriceItem() {
        PopPriceItem item = new PopPriceItem();
        item.minDPrice = minPrice;
        item.maxDPrice = maxPrice;
        setSelectFilterPrice(popPriceItems.indexOf(item));
    }

    /**
     * An empty priceText means no limit: priceValue becomes null, the first preset is selected and
     * isSelect is false. Otherwise the value is built from the bounds. Min 5 and max 10 give
     * "5.0_10.0", and min 5 and max 30 give "5.0", because doubles concatenate with a decimal
     * part.
     */
    private void notifyPriceChanged() {
        boolean isSelect = true;
        if (TextUtils.isEmpty(priceText)) {
            isSelect = false;
            priceValue = null;
            setSelectFilterPrice(0);
        } else {
            priceCondition.setValue(priceText);
            priceCondition.setMinDPrice(minPrice);
            priceCondition.setMaxDPrice(maxPrice);
            if (maxPrice > 25) {
                //上限大于25时只传下限
                priceValue = minPrice + "";
            } else {
                priceValue = minPrice + "_" + maxPrice;
            }
            priceCondition.setPrice(priceValue);
        }
        if (listener != null) {
            listener.onPriceClick(priceValue, isSelect, priceCondition);
        }
    }

    private String getResourceString(int id) {
        return XcarKt.sGetApplication().getResources().getString(id);
    }

    /**
     * Marks only the preset at position as selected. A position outside the list, such as -1,
     * leaves none selected. It does not refresh the adapter.
     */
    public void setSelectFilterPrice(int position) {
        for (int i = 0; i < popPriceItems.size(); i++) {
            if (i == position) {
                popPriceItems.get(i).isSelected = true;
            } else {
                popPriceItems.get(i).isSelected = false;
            }
        }
    }

    /**
     * Matches presets by text and copies the clicked item's bounds only on a match. If no text
     * matches, every preset is cleared and the bounds stay as they were.
     */
    private void applyPriceItem(PopPriceItem o) {
        for (int i = 0; i < popPriceItems.size(); i++) {
            if (popPriceItems.get(i).text.equals(o.text)) {
                popPriceItems.get(i).isSelected = true;
                minPrice = o.minDPrice;
                maxPrice = o.maxDPrice;
            } else {
                popPriceItems.get(i).isSelected = false;
            }
        }
    }

    /**
     * Rounds away from zero to one decimal and drops a zero fraction, so 12.34 becomes "12.4" and
     * 3.0 becomes "3". BigDecimal.valueOf uses the double's shortest text form, so 0.1 stays 0.1
     * instead of rounding up to 0.2.
     */
    public static String formatDouble(double maxPrice) {
        BigDecimal b = BigDecimal.valueOf(maxPrice);
        double rounded = b.setScale(1, RoundingMode.UP).doubleValue();
        if (Math.round(rounded) - rounded == 0) {
            return (long) rounded + "";
        } else {
            return rounded + "";
        }
    }

}
