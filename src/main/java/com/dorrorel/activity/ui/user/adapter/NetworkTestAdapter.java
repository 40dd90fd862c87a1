/*
 * Shows network-test results in a RecyclerView from its own ArrayList, which add, addItems and
 * clear change before each asks the view to redraw everything. View type 1 builds an empty-line
 * row and every other type a value row. Binding goes through RecyclerHolderBinder, so each holder
 * casts the item to NetworkEntity itself, and value rows take their text and color from the
 * entity's value and flag.
 */
package com.dorrorel.activity.ui.user.adapter;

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
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.NetworkEntity;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NetworkTestAdapter extends SmartRecyclerAdapter<NetworkEntity, RecyclerView.ViewHolder> {

    private final List<NetworkEntity> items = new ArrayList<>();

    public void add(NetworkEntity item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<NetworkEntity> item) {
        // Items are appended in the given list's order; a null list throws NullPointerException
        // from addAll before any redraw.
        items.addAll(item);
        notifyDataSetChanged();
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new EmptyLineHolder(inflater.inflate(R.layout.item_fragment_network_empty_line,
                    parent, false));
        }
        return new NetworkHolder(inflater.inflate(R.layout.item_fragment_network,
                parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Both holder types here implement RecyclerHolderBinder, so each row is handed its item;
        // the check only passes over other holder types.
        if (holder instanceof RecyclerHolderBinder) {
            ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
        }
    }

    @Override
    public NetworkEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    class NetworkHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(R.id.tv_value)
        TextView mTvValue;

        @Override
        public void onBindView(Context context, Object o) {
            bindData(context, (NetworkEntity) o);
        }

        NetworkHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(Context context, NetworkEntity item) {
            mTvValue.setText(item.getValue());
            // Flag 2 draws the text in the theme's secondary text color; any other flag, 0
            // included, draws it red.
            if(item.getFlag() == 2){
                mTvValue.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            }else {
                mTvValue.setTextColor(ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red));
            }
        }
    }

    class EmptyLineHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @Override
        public void onBindView(Context context, Object o) {
            bindData(context, (NetworkEntity) o);
        }

        EmptyLineHolder(View view) {
            super(view);
        }

        /**
         * Nothing is bound, yet onBindView still casts its argument to NetworkEntity before
         * calling here.
         */
        public void bindData(Context context, NetworkEntity item) {
        }
    }
}
