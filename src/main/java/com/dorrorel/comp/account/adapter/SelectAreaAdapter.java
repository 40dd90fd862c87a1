/*
 * Shows a list of area entries, each in a SelectAreaHolder. The constructor copies the given
 * entries. onCreateViewHolder ignores the inflater and view type and builds one kind of holder
 * from the parent's context, and onBindViewHolder hands that holder the entry at its position.
 */
package com.dorrorel.comp.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.comp.account.data.SelectAreaEntity;
import com.dorrorel.comp.account.holder.SelectAreaHolder;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaAdapter extends SmartRecyclerAdapter<SelectAreaEntity, SelectAreaHolder> {

    private List<SelectAreaEntity> items = new ArrayList<>();

    public SelectAreaAdapter(List<SelectAreaEntity> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    protected SelectAreaHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent,
                                                  int viewType) {
        return new SelectAreaHolder(parent.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(Context context, SelectAreaHolder holder, int position) {
        // getItem reads the internal copy, so changes to the caller's list after construction do
        // not reach the rows.
        holder.bindData(context, getItem(position));
    }

    @Override
    public SelectAreaEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
