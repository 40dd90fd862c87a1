/*
 * Shows a fixed row from the item_line_push_list layout that needs no data; the constructor only
 * inflates it.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class LinePushListHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Object> {
    public LinePushListHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_line_push_list, parent, false));
    }

    /**
     * Left empty because the row's look comes only from its layout, so any bound object, including
     * null, is ignored.
     */
    @Override
    public void onBindView(Context context, Object data) {

    }
}
