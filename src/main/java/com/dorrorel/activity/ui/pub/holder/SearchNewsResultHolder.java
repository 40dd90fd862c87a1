/*
 * Shows one news search result in a list row: an optional thumbnail, an HTML-formatted title, a
 * small source label and the publish time. The title colour depends on whether FootprintManager
 * holds the entry's id under any of the keys 1, 17 or 18. If it does, the title switches from the
 * primary to the secondary theme colour.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchNewsEntity;

public class SearchNewsResultHolder extends RecyclerView.ViewHolder
        implements RecyclerHolderBinder<SearchNewsEntity> {
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.tv_date)
    TextView mTvDate;

    public SearchNewsResultHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_result_search_news, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, SearchNewsEntity entity) {
        // Only the first URL is used; a null or empty list hides the image view so that a recycled
        // row does not keep an earlier thumbnail visible.
        if (entity.getImageUrl() != null && entity.getImageUrl().size() >= 1) {
            mSdv.setVisibility(View.VISIBLE);
            mSdv.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
            mSdv.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
            mSdv.setImageURI(entity.getImageUrl().get(0));
        } else {
            mSdv.setVisibility(View.GONE);
        }

        // The title is parsed as HTML, so any markup in it is rendered rather than shown as text.
        mTvTitle.setText(TextExtensionKt.fromHtml(entity.getTitle()));
        mTvInfo.setText(entity.getSourceInfo());
        mTvDate.setText(entity.getPutTime());

        // The label style is reapplied on every bind; setTextSize(10) is in sp, and dp2px(5) sets
        // the left and right padding, with none at the top or bottom.
        mTvInfo.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_normal_label, com.dorrorel.activity.R.drawable.bg_normal_label));
        mTvInfo.setTextSize(10);
        mTvInfo.setPadding(DimenExtensionKt.dp2px(5), 0, DimenExtensionKt.dp2px(5), 0);

        // Both branches set a colour, so a recycled row never keeps the previous entry's title
        // colour.
        if (FootprintManager.INSTANCE.contains(1, entity.getId()) ||
                FootprintManager.INSTANCE.contains(17, entity.getId()) ||
                FootprintManager.INSTANCE.contains(18, entity.getId())) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }
    }
}
