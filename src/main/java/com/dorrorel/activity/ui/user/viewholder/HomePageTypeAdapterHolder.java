/*
 * Shows one home-page type name as a row and lets the adapter mark it as selected. onBindView
 * supplies the text, while setSelected only flips the view's selected state, which state-list
 * resources in the layout can react to.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.bbs.R;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class HomePageTypeAdapterHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<String> {
    @BindView(R.id.tv_name)
    TextView mTvName;

    public HomePageTypeAdapterHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(com.dorrorel.activity.R.layout.item_home_page_type, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, String name) {
        mTvName.setText(name);
    }

    /**
     * onBindView does not reset this state, so it stays as last set until this method is called
     * again.
     */
    public void setSelected(boolean selected) {
        mTvName.setSelected(selected);
    }
}
