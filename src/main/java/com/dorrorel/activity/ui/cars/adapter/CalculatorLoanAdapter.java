/*
 * Recycler adapter that lists selectable loan option labels: a selected label is drawn selected
 * with the snack-bar text color, and the others use the primary text color. Every row reports the
 * one view type given at construction. update replaces the list and redraws all rows, and
 * selection is read from each model at bind time.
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
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.CalculatorSelectedModel;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CalculatorLoanAdapter extends SmartRecyclerAdapter<CalculatorSelectedModel, CalculatorLoanAdapter.LoanHolder>{

    private List<CalculatorSelectedModel> items = new ArrayList<>();
    private int viewType;

    public CalculatorLoanAdapter(List<CalculatorSelectedModel> dataList, int viewType){
        // A null list here throws NullPointerException, unlike update, which ignores null.
        items.addAll(dataList);
        this.viewType = viewType;
    }

    @Override
    protected LoanHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return new LoanHolder(layoutInflater.inflate(R.layout.item_calculator_loan_fragment, viewGroup, false));
    }

    /**
     * A null list keeps the current rows but still triggers a full redraw, for example after the
     * caller changed selection flags on the same models.
     */
    public void update(List<CalculatorSelectedModel> dataList){
        if (null != dataList){
            this.items.clear();
            this.items.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void onBindViewHolder(Context context, LoanHolder loanHolder, int position) {
        CalculatorSelectedModel calculatorSelectedModel = items.get(position);
        loanHolder.mTvName.setText(calculatorSelectedModel.getValue());
        if (calculatorSelectedModel.isSelected()){
            loanHolder.mTvName.setSelected(true);
            // The second argument to getColor is the color resource given alongside the theme
            // attribute, white for selected labels.
            loanHolder.mTvName.setTextColor(ThemeUtil.getColor(loanHolder.itemView.getContext(), R.attr.color_snack_bar_text, R.color.color_text_white));
        }else {
            loanHolder.mTvName.setSelected(false);
            loanHolder.mTvName.setTextColor(ThemeUtil.getColor(loanHolder.itemView.getContext(), R.attr.color_text_primary, R.color.color_text_primary));
        }
    }

    /**
     * Every position returns the constructor's view type; onCreateViewHolder ignores it and always
     * inflates the same layout.
     */
    @Override
    public int getViewType(int position) {
        return viewType;
    }

    @Override
    public CalculatorSelectedModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public class LoanHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_Name)
        TextView mTvName;

        public LoanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
