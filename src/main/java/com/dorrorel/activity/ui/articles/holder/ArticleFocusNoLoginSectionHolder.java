/*
 * Inflates a section-header row for the follow feed's not-logged-in state, binds four views to it
 * with ButterKnife, and colours three of them from the current theme on each bind. Only the
 * three-argument onBindView changes the row. setListener stores a listener for the holder.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.ui.articles.adapter.ArticleFocusAdapter;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;

public class ArticleFocusNoLoginSectionHolder extends RecyclerView.ViewHolder
        implements XbbRecyclerHolderBinder<XbbItemInfo> {

    @BindView(R.id.iv)
    public ImageView mIv;
    @BindView(R.id.tv_section)
    public TextView mTvSection;
    /**
     * Unlike the other bound fields, this id is taken from com.dorrorel.activity.R, the same R
     * class as the layout the constructor inflates.
     */
    @BindView(com.dorrorel.activity.R.id.rl_section)
    public RelativeLayout mRlSection;
    @BindView(R.id.view_bottom)
    public View mViewBottom;
    private ArticleFocusAdapter.OnItemClickListener listener;

    public ArticleFocusNoLoginSectionHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_article_focus_no_login_section, parent, false));
        // Binding has to follow inflation, because it resolves the annotated ids inside itemView
        // and throws if any of them is missing.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, XbbItemInfo rs, PreAdapter preAdapter) {
        // Colours are set on every bind rather than once in the constructor, so a recycled row
        // picks up the theme in force when it is bound. The rs and preAdapter arguments are not
        // read.
        mRlSection.setBackgroundColor(ThemeUtil.getColor(context,
                com.dorrorel.activity.R.attr.color_comment_section_bg, com.dorrorel.activity.R.color.color_background_search_normal));
        mViewBottom.setBackgroundColor(
                ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
        mTvSection.setTextColor(
                ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
    }

    /**
     * This overload leaves the row as it is.
     */
    @Override
    public void onBindView(Context context, XbbItemInfo rs) {

    }

    public void setListener(ArticleFocusAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}
