/*
 * Shows a news search result without a picture: the HTML-formatted title, a styled source label
 * and the publish time. The title colour depends on whether FootprintManager holds the entry's id
 * under key 1, 17 or 18.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.SearchNewsEntity;

public class SearchNewsResultNoPicHolder extends RecyclerView.ViewHolder
        implements RecyclerHolderBinder<SearchNewsEntity> {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * This field is bound to tv_label even though it holds the source info text.
     */
    @BindView(R.id.tv_label)
    TextView mTvInfo;
    @BindView(R.id.tv_date)
    TextView mTvDate;

    public SearchNewsResultNoPicHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_search_result_layout_news_no_pic_old, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, SearchNewsEntity model) {
        // The label background, 10 sp text size and 5 dp side padding are set in code on every
        // bind, the same styling SearchNewsResultHolder applies to its label.
        mTvInfo.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_normal_label, com.dorrorel.activity.R.drawable.bg_normal_label));

        mTvInfo.setTextSize(10);
        mTvInfo.setPadding(DimenExtensionKt.dp2px(5), 0, DimenExtensionKt.dp2px(5), 0);

        mTvTitle.setText(TextExtensionKt.fromHtml(model.getTitle()));
        mTvInfo.setText(model.getSourceInfo());
        mTvDate.setText(model.getPutTime());

        // The secondary colour is used when any of the three keys holds this id, and the primary
        // colour otherwise; setting a colour in both cases keeps a recycled row from carrying over
        // the previous colour.
        if (FootprintManager.INSTANCE.contains(1, model.getId()) ||
                FootprintManager.INSTANCE.contains(17, model.getId()) ||
                FootprintManager.INSTANCE.contains(18, model.getId())) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }
    }
}
