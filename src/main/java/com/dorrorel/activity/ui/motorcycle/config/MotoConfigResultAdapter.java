/*
 * Feeds a sectioned RecyclerView with motorcycle configuration rows, each showing a name and a
 * value. A list of MotoConfigList entities is turned into a flat item list by build, either at
 * construction or through update, which also redraws. The base adapter reads rows through getCount
 * and getItem, creates every row with the same holder, and binds it by handing the item to the
 * holder, which reads it as MotoValues.
 */
package com.dorrorel.activity.ui.motorcycle.config;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.MotoConfigList;
import com.dorrorel.data.entity.MotoValues;
import com.dorrorel.lib.widgets.data.SectionHeader;
import com.dorrorel.lib.widgets.data.SectionPosition;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public class MotoConfigResultAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {

    /**
     * Flat row list behind getItem and getCount, changed only by the constructor and update.
     */
    private final List<Object>  items    = new ArrayList<Object>();

    public MotoConfigResultAdapter(List<MotoConfigList> entities) {
        // Null or empty input skips build and leaves the adapter with zero rows.
        if(entities != null && ! entities.isEmpty()){
            List<Object> list = build(entities);
            items.addAll(list);
        }
    }

    public void update(List<MotoConfigList> entities) {
        // Cleared first, so a null or empty list empties the adapter, and notifyDataSetChanged
        // runs in every case.
        items.clear();
        if(entities != null && ! entities.isEmpty()){
            List<Object> list = build(entities);
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the header whose section number equals that of the item at pos, or null when none
     * matches; the item at pos must be a SectionPosition or the cast throws.
     */
    public SectionHeader getSectionForPosition(int pos) {

        SectionPosition position = (SectionPosition) getItem(pos);

        for (SectionHeader header : getHeaders()) {
            if (header.getSectionPosition() == position.getSectionPosition()) {
                return header;
            }
        }

        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder and layout.
        return new MotoConfigResultHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Holders that do not implement RecyclerHolderBinder are left unbound.
        if(holder instanceof RecyclerHolderBinder){
            ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
        }
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getSectionLayoutId() {
        return R.layout.layout_section_contrast;
    }

    @Override
    public int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    class MotoConfigResultHolder extends RecyclerView.ViewHolder
            implements RecyclerHolderBinder {

        @BindView(com.dorrorel.bbs.R.id.tv_name)  TextView mTvName;
        @BindView(R.id.tv_value) TextView mTvValue;

        MotoConfigResultHolder(LayoutInflater inflater,
                               ViewGroup      parent) {
            // attachToRoot is false so the RecyclerView attaches the row itself; ButterKnife.bind
            // must follow super because itemView is set there.
            super(inflater.inflate(R.layout.item_moto_full_config, parent, false));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object data) {
            // Each item must be a MotoValues, otherwise the cast throws.
            bindValues(context, (MotoValues) data);
        }

        public void bindValues(Context context, MotoValues bean){
            mTvName.setText(bean.getName());
            mTvValue.setText(bean.getValue());
        }
    }
}
