/*
 * Shows a list of articles as a row in a RecyclerView, using a looping, auto-playing pager with a
 * page indicator and an ad label. onBindView installs or refreshes the pager adapter and passes
 * this holder to it as its ICarouselFigureListener. Clicks and page changes then come back through
 * those callbacks, which update the label and forward the events to the listener given by
 * setListener.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.carouselfigure.ICarouselFigureListener;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Article;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ArticleViewPagerHolder extends RecyclerView.ViewHolder implements ICarouselFigureListener<Article>, RecyclerHolderBinder<List<Article>> {
    @BindView(R.id.lvp)
    LoopViewPager mLvp;
    @BindView(R.id.vpi)
    ViewPagerIndicator mVpIndicator;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    /**
     * Page shown when the pager adapter is first created; a later bind with a different list goes
     * to page 0 instead.
     */
    private int startPosition;
    private ArticleRecommendAdapter.OnRecommendClickListener recommendClickListener;

    private FragmentManager fragmentManager;

    public ArticleViewPagerHolder(Context context, ViewGroup parent, FragmentManager fragmentManager, int startPosition) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_article_viewpager_holder, parent, false));
        ButterKnife.bind(this, itemView);
        this.fragmentManager = fragmentManager;
        this.startPosition = startPosition;
        // The row is half as tall as the screen is wide, so a 1080-pixel-wide screen gives a
        // 540-pixel row; the int cast drops any fraction.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // If the inflated view has no params yet, new margin params with match-parent width are
        // made.
        if (null == layoutParams) {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ContextExtensionKt.getScreenWidth(context) / 2f));
        } else {
            layoutParams.height = (int) (ContextExtensionKt.getScreenWidth(context) / 2f);
        }

        itemView.setLayoutParams(layoutParams);
    }

    public void setListener(ArticleRecommendAdapter.OnRecommendClickListener listener) {
        this.recommendClickListener = listener;
    }

    @Override
    public void onBindView(Context context, List<Article> articleList) {
        // An existing adapter of this type is reused, and any other adapter, or none, leads to a
        // new one.
        PagerAdapter adapter = mLvp.getAdapter();
        if (adapter instanceof ArticleVpImageAdapter) {
            List<Article> items = ((ArticleVpImageAdapter) adapter).getItems();
            // Rebinding with an equal list leaves the current page and the label as they are.
            if (!items.equals(articleList)) {
                ((ArticleVpImageAdapter) adapter).update(articleList);
                mLvp.setCurrentItem(0);
                // The ad label follows the article at the pager's current item after the reset.
                if (articleList.get(mLvp.getCurrentItem()).isAd()) {
                    mTvLabel.setText(context.getString(com.dorrorel.activity.R.string.text_post_ads_tag));
                    mTvLabel.setVisibility(View.VISIBLE);
                } else {
                    mTvLabel.setVisibility(View.GONE);
                }
            }
        } else {
            adapter = new ArticleVpImageAdapter(fragmentManager, (ArrayList<Article>) articleList, this);
            mLvp.setAdapter((ArticleVpImageAdapter) adapter);
            mLvp.setCurrentItem(startPosition);
        }
        mVpIndicator.setViewPager(mLvp);
        mLvp.setAutoPlayEnable(true);
        // With one article or none, the indicator is hidden but keeps its space, because it is set
        // INVISIBLE rather than GONE.
        int realCount = ((ArticleVpImageAdapter) adapter).getRealCount();
        if (realCount <= 1) {
            mVpIndicator.setVisibility(View.INVISIBLE);
        } else {
            mVpIndicator.setVisibility(View.VISIBLE);
        }
        // Theme colours are applied again on every bind, so the row follows a change of theme.
        mVpIndicator.updateTheme(context);
        mTvLabel.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_normal_label, com.dorrorel.activity.R.drawable.bg_normal_label));
    }

    @Override
    public void onImageClick(View itemView, Article data, int position) {
        // Clicks are dropped while no listener is set.
        if (null != recommendClickListener) recommendClickListener.onImageClick(itemView, data, position);
    }

    @Override
    public void onSelected(View itemView, Article data, int position) {
        // Shows or hides the ad label for the newly selected page, then reports the position; the
        // label text comes from the application context because this callback gets no context.
        if (data.isAd()) {
            mTvLabel.setText(XcarKt.sGetApplicationContext().getString(com.dorrorel.activity.R.string.text_post_ads_tag));
            mTvLabel.setVisibility(View.VISIBLE);
        } else {
            mTvLabel.setVisibility(View.GONE);
        }
        if (null != recommendClickListener) recommendClickListener.onImageSelect(position);
    }
}
