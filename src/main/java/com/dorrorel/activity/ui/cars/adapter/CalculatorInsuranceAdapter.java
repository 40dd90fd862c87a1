/*
 * Builds a flat list of insurance rows for a recycler: section headers, commercial options with
 * radio toggles, and compulsory base-fee rows, each entry carrying its own view type. getViewType
 * reads that type, onCreateViewHolder picks the holder and layout from it, and onBindViewHolder
 * fills the holder according to its class. Option rows read the selection state of other entries
 * in the shared items list, so an option is enabled only when every entry named in its special
 * positions is selected. Radio taps go to the adapter's item click listener, which must implement
 * OnRadioCheckedInterface.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.cars.holder.CalculatorInsuranceBaseFeeHolder;
import com.dorrorel.activity.ui.cars.holder.CalculatorInsuranceSectionHolder;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.CalculatorBaseFee;
import com.dorrorel.holder.utils.NumberUtils;
import com.dorrorel.lib.widgets.view.CompatRadioButton;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CalculatorInsuranceAdapter extends SmartRecyclerAdapter<CalculatorBaseFee, RecyclerView.ViewHolder> {

    /**
     * View type numbers: 0 for option rows, 1 for section headers, 2 for base-fee rows; any type
     * other than 1 or 2 gets an option-row holder.
     */
    public static int VIEW_TYPE_COMMERICAL = 0;
    private static int viewTypeSection = 1;
    public static int VIEW_TYPE_BASEFEE = 2;
    private final List<CalculatorBaseFee> items = new ArrayList<>();
    /**
     * Header entries are created with the section view type, so they render as titles.
     */
    private final CalculatorBaseFee commercialFee = new CalculatorBaseFee("商业保险",viewTypeSection);
    private final CalculatorBaseFee compulsoryFee = new CalculatorBaseFee("强制保险",viewTypeSection);

    /**
     * Headers appear only when both lists are non-empty; with commercial options alone they are
     * added without a header, and with no commercial options the adapter stays empty even if base
     * fees are given.
     */
    public CalculatorInsuranceAdapter(List<CalculatorBaseFee> commercial ,List<CalculatorBaseFee> baseFees){
        items.clear();
        if (commercial != null && commercial.size() > 0) {
            if (baseFees != null && baseFees.size() > 0) {
                items.add(commercialFee);
                items.addAll(commercial);
                addBaseFees(baseFees);
            } else {
                items.addAll(commercial);
            }
        }
    }

    /**
     * Appends the compulsory header, then each base fee with its view type overwritten to 2; this
     * changes the caller's fee objects, which then render as base-fee rows.
     */
    private void addBaseFees(List<CalculatorBaseFee> baseFees){
        if (null != baseFees && !baseFees.isEmpty()){
            items.add(compulsoryFee);
            final int size = baseFees.size();
            for (int index = 0 ; index < size ; index++) {
                CalculatorBaseFee fee = baseFees.get(index);
                fee.setViewType(VIEW_TYPE_BASEFEE);
                items.add(fee);
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        // The holder is chosen from the number that getViewType returned for the entry.
        if (viewType == viewTypeSection){
            return new CalculatorInsuranceSectionHolder(layoutInflater.inflate(R.layout.item_fragment_calculator_insurance_title, viewGroup, false));
        } else if (viewType == VIEW_TYPE_BASEFEE){
            return new CalculatorInsuranceBaseFeeHolder(layoutInflater.inflate(R.layout.item_fragment_calculator_base_fee, viewGroup, false));
        } else {
            return new InsuranceHolder(layoutInflater.inflate(R.layout.item_calculator_insurance, viewGroup, false));
        }
    }


    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        CalculatorBaseFee item = getItem(position);
        // Binding is dispatched on the holder's class, which onCreateViewHolder chose from the
        // same view type.
        if (holder instanceof CalculatorInsuranceSectionHolder){
            CalculatorInsuranceSectionHolder sectionHolder = (CalculatorInsuranceSectionHolder)holder;
            sectionHolder.bindData(item);
        } else if (holder instanceof CalculatorInsuranceBaseFeeHolder){
            CalculatorInsuranceBaseFeeHolder baseFeeHolder = (CalculatorInsuranceBaseFeeHolder)holder;
            baseFeeHolder.onBindView(item);
            // Base-fee rows are always clickable; option rows decide their clickability below.
            baseFeeHolder.itemView.setClickable(true);
        } else if (holder instanceof InsuranceHolder){
            final InsuranceHolder insuranceHolder = (InsuranceHolder)holder;
            // The tap target carries its entry as a tag, so the listener can tell which option was
            // toggled.
            insuranceHolder.mViewRadio.setTag(item);
            // Throws ClassCastException unless the item click listener implements
            // OnRadioCheckedInterface; a null listener casts fine and leaves taps ignored.
            insuranceHolder.setRadioListener((OnRadioCheckedInterface) getItemClickListener());
            insuranceHolder.mTvName.setText(item.getTitle());
            boolean isSelected = item.isSelected();
            insuranceHolder.mImageRadio.setSelected(isSelected);
            // Row clicks start off; only a selected option that has more details becomes
            // clickable, so the arrow leads somewhere only after selection.
            insuranceHolder.itemView.setClickable(false);
            if (item.isMore()){
                insuranceHolder.mImageArrow.setVisibility(View.VISIBLE);
                if (item.isSelected()){
                    insuranceHolder.itemView.setClickable(true);
                }
            }else {
                insuranceHolder.mImageArrow.setVisibility(View.INVISIBLE);
            }

            //特殊处理部分险种，需要选中前置险种
            boolean isEnable = true;
            ArrayList<Integer> special = item.getSpecial();
            if (null != special && !special.isEmpty()){
                final int size = special.size();
                for (int index = 0 ; index < size ; index++) {
                    int position1 = special.get(index);
                    // special holds 1-based positions into items, hence the minus one, and
                    // out-of-range values are skipped; for example, special [3] checks items[2].
                    position1 = position1 - 1;
                    if (position1 >= 0 && position1 < items.size()){
                        CalculatorBaseFee reference = items.get(position1);
                        // Any one unselected prerequisite disables this option.
                        if (!reference.isSelected()){
                            isEnable = false;
                        }
                    }
                }
            }

            // The price shows only when the option is both selected and enabled; for example, a
            // selected option whose prerequisite is unselected shows 0.
            if (isSelected && isEnable){
                insuranceHolder.mTvValue.setText(NumberUtils.formatPrice(new BigDecimal(item.getbPrice())));
            } else {
                insuranceHolder.mTvValue.setText("0");
            }
            // Stores the result on the entry each time it is bound; because it depends on other
            // entries, dependent rows must be rebound when a prerequisite's selection changes.
            item.setEnable(isEnable);

            String subTitle = item.getSubtitle();
            // A null or empty subtitle hides the line and frees its space.
            if (TextUtils.isEmpty(subTitle)){
                insuranceHolder.mTvSubName.setVisibility(View.GONE);
            }else {
                insuranceHolder.mTvSubName.setVisibility(View.VISIBLE);
                insuranceHolder.mTvSubName.setText(subTitle);
            }

            applyEnabledState(insuranceHolder, isEnable);
        }

    }

    @Override
    public int getViewType(int position) {
        // A null entry falls back to the base adapter's view type.
        CalculatorBaseFee  CalculatorBaseFee = getItem(position);
        if (null != CalculatorBaseFee){
            return CalculatorBaseFee.getViewType();
        }
        return super.getViewType(position);
    }

    @Override
    public CalculatorBaseFee getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Listener contract for radio taps; the type parameter named CalculatorBaseFee is a generic
     * variable that hides the entity class of the same name.
     */
    public interface OnRadioCheckedInterface<CalculatorBaseFee> extends OnItemClickListener<CalculatorBaseFee> {
        void onRadioClicked(View view);
    }

    /**
     * Holder for option rows; its view fields are filled when ButterKnife.bind runs in the
     * constructor.
     */
    class InsuranceHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root_layout)
        RelativeLayout mRootLayout;
        @BindView(R.id.view_radio)
        View mViewRadio;
        @BindView(com.dorrorel.bbs.R.id.image_radio)
        CompatRadioButton mImageRadio;
        @BindView(R.id.text_name)
        TextView mTvName;
        @BindView(R.id.text_sub_title)
        TextView mTvSubName;
        @BindView(R.id.text_value)
        TextView mTvValue;
        @BindView(R.id.image_arrow)
        ImageView mImageArrow;

        /**
         * Replaced on every bind; while it is null, taps are ignored.
         */
        private OnRadioCheckedInterface radioListener;

        InsuranceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setRadioListener(OnRadioCheckedInterface radioListener) {
            this.radioListener = radioListener;
        }

        /**
         * Reached through the debounced click listener that the binding installs on view_radio.
         */
        @OnClick(R.id.view_radio)
        public void radioCheckedChange(View view){

            if (null == radioListener) return;
            radioListener.onRadioClicked(view);
        }
    }

    /**
     * Enables or disables the radio, the arrow and the tap target together, and switches all three
     * texts between the theme's primary or secondary colors and the disabled color.
     */
    private void applyEnabledState(InsuranceHolder holder, boolean enable) {
        if (enable){
            holder.mImageRadio.setEnabled(true);
            holder.mImageArrow.setEnabled(true);
            holder.mViewRadio.setEnabled(true);
            holder.mTvName.setTextColor(ThemeUtil.getColor(holder.itemView.getContext(), R.attr.color_text_primary, R.color.color_text_primary));
            holder.mTvSubName.setTextColor(ThemeUtil.getColor(holder.itemView.getContext(), R.attr.color_text_secondary, R.color.color_text_secondary));
            holder.mTvValue.setTextColor(ThemeUtil.getColor(holder.itemView.getContext(), R.attr.color_text_primary, R.color.color_text_primary));
        }else {
            holder.mImageRadio.setEnabled(false);
            holder.mImageArrow.setEnabled(false);
            holder.mViewRadio.setEnabled(false);
            holder.mTvName.setTextColor(ThemeUtil.getColor(holder.itemView.getContext(), R.attr.color_text_disabled, R.color.color_text_disabled));
            holder.mTvSubName.setTextColor(ThemeUtil.getColor(holder.itemView.getContext(), R.attr.color_text_disabled, R.color.color_text_disabled));
            holder.mTvValue.setTextColor(ThemeUtil.getColor(holder.itemView.getContext(), R.attr.color_text_disabled, R.color.color_text_disabled));
        }
    }
}
