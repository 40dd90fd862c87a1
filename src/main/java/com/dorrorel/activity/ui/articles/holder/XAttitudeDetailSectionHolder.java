/*
 * Shows a section header row with a theme-dependent hot icon and a fixed title, the same content
 * on every bind.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class XAttitudeDetailSectionHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Object> {
    @BindView(R.id.iv)
    ImageView mIvHot;
    @BindView(R.id.tv_section)
    TextView  mTvTitle;

    /**
     * ButterKnife.bind fills mIvHot and mTvTitle through the matching _ViewBinding class.
     */
    public XAttitudeDetailSectionHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.layout_comment_section, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * The object is ignored. The icon id is resolved through ThemeUtil from a theme attribute and
     * a drawable, and the title is a fixed string resource.
     */
    @Override
    public void onBindView(Context context, Object object) {
        mIvHot.setImageResource(ThemeUtil.getResourcesId(context
                , com.dorrorel.activity.R.attr.ic_comment_section_hot
                , com.dorrorel.activity.R.drawable.ic_comment_section_hot));
        mTvTitle.setText(context.getString(com.dorrorel.activity.R.string.text_attitude_hot_section));
    }
}
