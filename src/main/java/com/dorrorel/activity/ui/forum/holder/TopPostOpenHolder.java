/*
 * Binds a row that shows a text item in a blue text color over the themed item background, with a
 * themed divider below it. The text is the bound object's toString, so any item type works, but a
 * null item throws.
 */
package com.dorrorel.activity.ui.forum.holder;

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

public class TopPostOpenHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Object> {
    @BindView(R.id.tv_text)
    TextView tv;
    @BindView(R.id.v_line)
    View mViewLine;
    public TopPostOpenHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_post_open, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, Object object) {
        // The text, background and colors are all set on every bind, so a recycled row never keeps
        // an earlier theme.
        tv.setText(object.toString());
        itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr
                .item_white_selector, R.drawable.item_white_selector));
        tv.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        mViewLine.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_divider, R.color.color_divider_secondary));
    }
}
