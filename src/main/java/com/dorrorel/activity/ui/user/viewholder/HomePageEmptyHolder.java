/*
 * Placeholder row for an empty home-page list: it only inflates the empty layout, and binding an
 * XbbItemInfo changes nothing.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.XbbItemInfo;

public class HomePageEmptyHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<XbbItemInfo> {
    public HomePageEmptyHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_empty, parent, false));
        // The class declares no bound fields, so this call binds nothing.
        ButterKnife.bind(this, itemView);
    }


    /**
     * The item is ignored and the layout stays as inflated.
     */
    @Override
    public void onBindView(Context context, XbbItemInfo item) {

    }
}
