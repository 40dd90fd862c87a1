package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;

/**
 * Section header row that shows the given string as is.
 */
public class PushListSectionHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<String> {

    @BindView(R.id.tv_section)
    TextView section;

    public PushListSectionHolder(LayoutInflater inflater, ViewGroup parent) {
        // The layout comes from com.dorrorel.activity.R while the bound id comes from com.dorrorel.bbs.R.
        // The layout must contain a view with that id.
        super(inflater.inflate(com.dorrorel.activity.R.layout.item_push_list_section, parent, false));
        ButterKnife.bind(this, itemView);
    }


    @Override
    public void onBindView(Context context, String s) {
        section.setText(s);
    }
}
