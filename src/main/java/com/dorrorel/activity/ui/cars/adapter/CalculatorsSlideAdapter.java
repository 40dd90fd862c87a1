/*
 * Recycler adapter that lists commercial sub-insurance options by description and marks the row
 * whose description equals the chosen one. The marked row has its text selected and its radio
 * image shown, while other rows hide the image. The chosen description is set only in the
 * constructor, so changing it means building a new adapter.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.data.entity.CommercialSubInsurance;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CalculatorsSlideAdapter extends SmartRecyclerAdapter<CommercialSubInsurance, CalculatorsSlideAdapter.ViewHolder>{

    private final List<CommercialSubInsurance> items = new ArrayList<>();

    /**
     * Compared with each entry's description by exact string equality.
     */
    private String selectedDesc = "";

    public CalculatorsSlideAdapter(List<CommercialSubInsurance> dataList, String defaultDesc){
        this.selectedDesc = defaultDesc;
        // Null or empty data leaves the adapter with zero rows.
        if (null != dataList && !dataList.isEmpty()){
            this.items.addAll(dataList);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_calculator_slide_fragment, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(Context context, ViewHolder viewHolder, int position) {
        CommercialSubInsurance commercialSubInsurance = getItem(position);
        String desc = commercialSubInsurance.getDesc();
        viewHolder.mTvName.setText(commercialSubInsurance.getDesc());

        // If either description is empty, the row is shown as not selected.
        boolean selected = !TextExtensionKt.isEmpty(selectedDesc) && !TextExtensionKt.isEmpty(desc)
                && selectedDesc.equals(desc);
        viewHolder.mTvName.setSelected(selected);
        // GONE rather than INVISIBLE, so unselected rows also give up the image's space.
        viewHolder.mIvRadio.setVisibility(selected ? View.VISIBLE : View.GONE);

    }

    @Override
    public CommercialSubInsurance getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * The ids come from the com.dorrorel.bbs resource class while the layout comes from the
         * app's R, so that layout must contain both ids.
         */
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.image_radio)
        ImageView mIvRadio;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
