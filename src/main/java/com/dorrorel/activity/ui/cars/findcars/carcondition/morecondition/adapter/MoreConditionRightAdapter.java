/*
 * Feeds a list of condition groups into a recycler list with three kinds of row: a brand row, a
 * price row and a grid of options. In the price row, the preset price chips (popPriceItems) and
 * the two-cursor seek view both write the adapter's shared minPrice and maxPrice fields. Those
 * fields are then turned into display text (priceText) and a query value (priceValue), which go to
 * the listener together with carCondition. replaceAll, resetPrice and refreshPrice let callers set
 * the data and the price state. The seek view only reflects that state the next time the price row
 * is bound, through syncSeekView.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter;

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
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.Conditions;
import com.dorrorel.activity.view.ConditionDoubleSeekView;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarCondition;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreConditionRightAdapter extends SmartRecyclerAdapter<Conditions, RecyclerView.ViewHolder> {

    /**
     * Stays null until replaceAll is called; getCount reports 0 while it is null.
     */
    private List<Conditions> conditions;

    /**
     * Top of the price range. A maxPrice above 70 (80 - 10) counts as having no upper limit, both
     * in notifyPriceChanged and in updatePriceText.
     */
    public static final int PRICE_MAX_NUMBER_DEFAULT = 80;
    public static final int PRICE_MIN_NUMBER_DEFAULT = 0;

    private int minPrice = PRICE_MIN_NUMBER_DEFAULT;
    private int maxPrice = PRICE_MAX_NUMBER_DEFAULT;

    /**
     * An empty value means no limit is chosen; notifyPriceChanged uses this to decide whether
     * anything changed.
     */
    private String priceText = "";
    /**
     * The query value: "min" when there is no upper limit, otherwise "min_max". For example, 10
     * and 30 give "10_30". It is null when cleared.
     */
    private String priceValue;

    private MoreConditionSelectListener listener;
    /**
     * A single instance is reused for every price notification, so the listener receives the same
     * object each time.
     */
    private CarCondition carCondition = new CarCondition();
    /**
     * Replaced by the bound price row's list in PriceHolder.onBindView. Until then it is empty,
     * and the selection helpers loop zero times.
     */
    private List<PopPriceItem> popPriceItems = new ArrayList<>();

    private FilterPriceAdapter priceAdapter;

    public MoreConditionRightAdapter(MoreConditionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The view types come from getViewType: 1 is brand, 2 is price, and any other value is the
        // common option grid.
        switch (viewType) {
            case 1: // brand
                View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_condition_brand, parent, false);
                return new BrandHolder(holderView);
            case 2: // price
                holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_condition_price, parent, false);
                return new PriceHolder(holderView);
            default: //others
                holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_condition_right, parent, false);
                return new CommonHolder(holderView);
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder<Conditions>) holder).onBindView(holder.itemView.getContext(), getItem(position));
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
        // Group key "brand" maps to 1, "price" maps to 2, and every other key maps to 0, matching
        // the cases in onCreateViewHolder.
        if (getItem(position).getGroup_key().equals("brand")) {
            return 1;
        } else if (getItem(position).getGroup_key().equals("price")) {
            return 2;
        }
        return 0;
    }

    public void replaceAll(List<Conditions> conditions) {
        // The list is stored as given, not copied, and the whole list is redrawn.
        this.conditions = conditions;
        notifyDataSetChanged();
    }

    /**
     * Restores the default range and marks chip 0 as selected. It neither calls the listener nor
     * redraws any view.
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
     * Copies price state from an outside CarCondition, then marks the chip whose range matches it.
     */
    public void refreshPrice(CarCondition carCondition) {
        this.priceValue = carCondition.getPrice();
        this.minPrice = carCondition.getMinPrice();
        this.maxPrice = carCondition.getMaxPrice();
        if (popPriceItems != null && popPriceItems.size() > 0) {
            selectPriceItemByRange();
        }
    }

	/**
	 * 根据当前选中的 min price max price 来更新 PopFilterPriceList
	 */
	private void selectPriceItemByRange() {
        // The probe item carries only min and max, so a match depends on how PopPriceItem equality
        // treats those fields. A miss gives -1, and every chip ends up unselected.
        PopPriceItem targetItem = new PopPriceItem();
        targetItem.minPrice = minPrice;
        targetItem.maxPrice = maxPrice;

        int position = popPriceItems.indexOf(targetItem);
        setSelectFilterPrice(position);
    }

    /**
     * Reports the current range to the listener. An empty priceText means nothing changed:
     * priceValue is cleared and chip 0 is selected. Otherwise the range fills carCondition. For
     * example, min 20 and max 80 give priceValue "20", while min 20 and max 50 give "20_50".
     */
    private void notifyPriceChanged() {
        boolean hasChanged;
        if (TextUtils.isEmpty(priceText)) {
            hasChanged = false;
            priceValue = null;
            setSelectFilterPrice(0);
        } else {
            hasChanged = true;
            carCondition.setValue(priceText);
            carCondition.setMinPrice(minPrice);
            carCondition.setMaxPrice(maxPrice);
            if (maxPrice > PRICE_MAX_NUMBER_DEFAULT - 10){
                priceValue = "" + minPrice;
            } else {
                priceValue = minPrice + "_" + maxPrice;
            }
            carCondition.setPrice(priceValue);
        }
        if (listener != null) {
            listener.onPriceClick(priceValue, hasChanged, carCondition);
        }
    }

    /**
     * Reads the string through application resources, so it needs no holder context.
     */
    private String getResString(int resId) {
        return XcarKt.sGetApplication().getResources().getString(resId);
    }

    /**
     * Exactly one chip ends up selected when selectPos is in range. Any other index, such as -1,
     * unselects every chip.
     */
    public void setSelectFilterPrice(int selectPos) {
        for (int i = 0; i < popPriceItems.size(); i++) {
            PopPriceItem filterPriceItem = popPriceItems.get(i);
            filterPriceItem.isSelected = i == selectPos;
        }
    }

    /**
     * Chips are matched by their text rather than by identity, and the clicked item's range
     * becomes the shared min/max.
     */
    private void onPriceItemSelected(PopPriceItem priceItem) {
        for (int i = 0; i < popPriceItems.size(); i++) {
            if (popPriceItems.get(i).text.equals(priceItem.text)) {
                popPriceItems.get(i).isSelected = true;
                minPrice = priceItem.minPrice;
                maxPrice = priceItem.maxPrice;
            } else {
                popPriceItems.get(i).isSelected = false;
            }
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
        public void onBindView(Context context, Conditions conditions) {
            title.setText(conditions.getName());
        }

        @OnClick(R.id.bt_brand)
        void onBrandClick() {
            listener.onBrandClick();
        }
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
        public void onBindView(Context context, Conditions conditions) {
            title.setText(conditions.getName());
            rvCommon.setHasFixedSize(true);
            // "config" groups use two columns; every other group uses three.
            rvCommon.setLayoutManager(new GridLayoutManager(context, conditions.getGroup_key().equals("config") ? 2 : 3));
            // A new CommonAdapter is built on each bind from the group's options.
            CommonAdapter adapter = new CommonAdapter(conditions.getGroup_list(), listener, false);
            rvCommon.setAdapter(adapter);
        }
    }

    /**
     * Keeps the seek view, the chip list and the label in step with the adapter's shared minPrice
     * and maxPrice.
     */
    public class PriceHolder extends RecyclerView.ViewHolder implements ConditionDoubleSeekView.OnCursorChangeListener, RecyclerHolderBinder<Conditions> {

        @BindView(R.id.cd_double_seek_view)
        ConditionDoubleSeekView mConditionDoubleSeekView;
        @BindView(R.id.tv_price_tv_value)
        TextView mTvPrice;
        @BindView(com.dorrorel.activity.R.id.title)
        TextView title;
        @BindView(R.id.price_type_list)
        RecyclerView mPriceTypeList;

        /**
         * Saved so that updatePriceText can format the right-limit string with this context.
         */
        private Context context;

        public PriceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Conditions conditions) {
            this.context = context;
            mConditionDoubleSeekView.setOnCursorChangeListener(this);
            // Every notification from this row is tagged with the "price" attribute.
            carCondition.setAttribute("price");
            // Chip selection flags are written into this list, and FilterPriceAdapter below is
            // also built from conditions.getPopPriceItems().
            popPriceItems = conditions.getPopPriceItems();
            title.setText(conditions.getName());

            // Moves the cursors to the current range, so a rebind shows state set earlier by
            // refreshPrice or resetPrice.
            syncSeekView();

            mPriceTypeList.setLayoutManager(new GridLayoutManager(context, 3));
            priceAdapter = new FilterPriceAdapter(conditions.getPopPriceItems());
            mPriceTypeList.setAdapter(priceAdapter);
            priceAdapter.setOnItemClick(new OnItemClickListener<Object>() {
                @Override
                public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Object item) {
                    if (item instanceof PopPriceItem) {
                        PopPriceItem priceItem = (PopPriceItem) item;
                        // Order matters: notifyPriceChanged reads priceText, so the range, the
                        // cursors and the text must all be updated before it runs.
                        onPriceItemSelected(priceItem);
                        syncSeekView();
                        updatePriceText();
                        priceAdapter.notifyDataSetChanged();
                        notifyPriceChanged();
                    }
                }
            });
        }

        private void updatePriceText() {
            // There are four cases. Max above 70 with min above 0 uses the right-limit text with
            // min. Max above 70 with min 0 means no limit. Max at or below 70 with min above 0
            // uses the middle text. Otherwise the left text is used with max, so min 0 and max 30
            // show the left text with 30.
            if (maxPrice > PRICE_MAX_NUMBER_DEFAULT - 10){ // 无上限
                if (minPrice > PRICE_MIN_NUMBER_DEFAULT){ // 有下限
                    priceText = String.format(context.getString(R.string.text_condition_price_right), minPrice);
                    mTvPrice.setText(priceText);
                } else { // 无下限
                    // The label shows a fixed string, but priceText stays empty so that
                    // notifyPriceChanged reports no change.
                    priceText = "";
                    mTvPrice.setText(getResString(R.string.text_condition_price_value));
                }
            } else {  // 有上限
                if (minPrice > PRICE_MIN_NUMBER_DEFAULT){ // 中间值
                    priceText = String.format(getResString(R.string.text_condition_price_middle), minPrice, maxPrice);
                    mTvPrice.setText(priceText);
                } else { // 无下限
                    priceText = String.format(getResString(R.string.text_condition_price_left), maxPrice);
                    mTvPrice.setText(priceText);
                }
            }
        }

        private void syncSeekView() {
            mConditionDoubleSeekView.setLeftSelection(minPrice);
            mConditionDoubleSeekView.setRightSelection(maxPrice);
        }

        @Override
        public void onLeftCursorChanged(int leftSelection, String value) {
            // Moving a single cursor only updates the text; chip selection and the listener wait
            // for onCursorChanged.
            minPrice = leftSelection;
            updatePriceText();
        }

        @Override
        public void onRightCursorChanged(int rightSelection, String value) {
            maxPrice = rightSelection;
            updatePriceText();
        }

        @Override
        public void onCursorChanged(int leftSelection, String leftValue, int rightSelection, String rightValue) {
            // On a combined change, the range is matched against the chips, the chip list is
            // redrawn, and the listener is notified.
            minPrice = leftSelection;
            maxPrice = rightSelection;
            updatePriceText();
            selectPriceItemByRange();
            if (priceAdapter != null){
                priceAdapter.notifyDataSetChanged();
            }
            notifyPriceChanged();
        }
    }
}
