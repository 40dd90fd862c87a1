/*
 * Renders the fixed "no location" choice at the head of the location-search list. The item
 * argument is ignored. The row shows a string resource in the blue topic color with the address
 * line hidden, and the radio marker follows the selected flag. That flag is set by the
 * three-argument onBindView, which then delegates to the two-argument one.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class XbbSearchNoLocationHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Object> {
    @BindView(R.id.tv_section)
    public TextView mTvSection;

    @BindView(com.dorrorel.activity.R.id.tv_address)
    public TextView mTvAddress;

    @BindView(R.id.image_radio)
    public ImageView mImvRadio;

    /**
     * Starts false and persists until the three-argument onBindView sets it.
     */
    private boolean selected;

    public XbbSearchNoLocationHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_search_location, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, Object item) {
        // The item is never read; the text always comes from the same string resource.
        mTvSection.setText(context.getString(com.dorrorel.activity.R.string.text_xbb_search_location_no));
        mTvAddress.setVisibility(View.GONE);
        // The blue color is applied on every bind of this holder, so the row keeps it after
        // recycling.
        mTvSection.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_blue_topic_normal,com.dorrorel.activity.R.color.color_blue_topic_normal));
        if (selected) {
            mImvRadio.setVisibility(View.VISIBLE);
        } else {
            mImvRadio.setVisibility(View.GONE);
        }
    }

    /**
     * item may be null here, because the delegate never reads it.
     */
    public void onBindView(Context context, Object item, boolean selected) {
        this.selected = selected;
        onBindView(context, item);
    }
}
