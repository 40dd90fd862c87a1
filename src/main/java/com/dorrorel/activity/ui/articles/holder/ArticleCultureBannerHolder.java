/*
 * Shows a looping image carousel of feed entities inside a recycler item, with a page indicator
 * and an ad tag label. The holder makes its height half the screen width, then on each bind either
 * reuses the pager's existing ArticleCultureImageAdapter, updating it only when the list changed,
 * or creates one with itself as the carousel listener. That adapter reports clicks and selections
 * back through onImageClick, which forwards to the ArticleCultureListener, and onSelected, which
 * toggles the ad tag. Each bind also replaces the page-change listener that records exposure for
 * newly selected pages.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.articles.adapter.ArticleCultureImageAdapter;
import com.dorrorel.activity.ui.articles.interactor.ArticleCultureListener;
import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.carouselfigure.ICarouselFigureListener;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.BaseFeedEntity;

import java.util.ArrayList;
import java.util.List;

public class ArticleCultureBannerHolder extends RecyclerView.ViewHolder
        implements ICarouselFigureListener<BaseFeedEntity> {

    @BindView(R.id.lvp)
    LoopViewPager mLvp;

    @BindView(R.id.vpi)
    ViewPagerIndicator mVpIndicator;

    @BindView(R.id.tv_label)
    TextView mTvLabel;

    private FragmentManager fragmentManager;
    private int startPosition;
    private ArticleCultureListener listener;

    public ArticleCultureBannerHolder(ArticleCultureListener listener, Context context, ViewGroup parent,
                                      FragmentManager fragmentManager, int startPosition) {

        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_article_viewpager_holder, parent, false));

        ButterKnife.bind(this, itemView);

        this.fragmentManager = fragmentManager;
        this.startPosition = startPosition;
        this.listener = listener;

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        // Height is half the screen width, giving a 2:1 banner; a 1080px-wide screen gives 540px.
        // Without existing params, a full-width MarginLayoutParams is created.
        if (layoutParams == null)
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (ContextExtensionKt.getScreenWidth(context) / 2f));
        else
            layoutParams.height = (int) (ContextExtensionKt.getScreenWidth(context) / 2f);


        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Last page index reported for exposure. It is kept across binds, so reselecting the same
     * index reports nothing, and it starts at -1 so the first selection always reports.
     */
    private int selectedPosition = -1;

    private ViewPager.OnPageChangeListener pageChangeListener;

    public void onBindView(Context context, List<BaseFeedEntity> entities) {
        PagerAdapter adapter = mLvp.getAdapter();

        if (adapter instanceof ArticleCultureImageAdapter){
            ArticleCultureImageAdapter imgAdapter = (ArticleCultureImageAdapter) adapter;

            // An unchanged list skips the update, so the carousel keeps its current page. A
            // changed list resets to the first item and refreshes the ad tag from it, which needs
            // a non-empty list.
            if (!imgAdapter.getItems().equals(entities)){
                imgAdapter.update(entities);

                mLvp.setCurrentItem(0);

                if (entities.get(mLvp.getCurrentItem()).isAd()) {
                    mTvLabel.setText(context.getString(com.dorrorel.activity.R.string.text_post_ads_tag));
                    mTvLabel.setVisibility(View.VISIBLE);
                }else
                    mTvLabel.setVisibility(View.GONE);



            }
        }else{
            // The cast requires the caller to pass an ArrayList; any other List type throws
            // ClassCastException.
            adapter = new ArticleCultureImageAdapter(fragmentManager, (ArrayList<BaseFeedEntity>) entities, this);
            mLvp.setAdapter((ArticleCultureImageAdapter) adapter);
            mLvp.setCurrentItem(startPosition);
        }

        mVpIndicator.setViewPager(mLvp);
        mLvp.setAutoPlayEnable(true);
        // INVISIBLE rather than GONE keeps the indicator's space when there is at most one real
        // page.
        if (((ArticleCultureImageAdapter) adapter).getRealCount() <= 1) {
            mVpIndicator.setVisibility(View.INVISIBLE);
        } else {
            mVpIndicator.setVisibility(View.VISIBLE);
        }

        final PagerAdapter boundAdapter = adapter;
        // Removing the previous listener keeps one active listener per pager, so pages are not
        // reported once for every past bind.
        if (pageChangeListener != null) {
            mLvp.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Both the early return and the normal path call onPageSelectedExit, keeping the
                // instrumentation's enter and exit calls paired.
                if (position == selectedPosition) {
                    NBSActionInstrumentation.onPageSelectedExit();
                    return;
                }
                if (boundAdapter != null) {
                    // Looks up the entity by pager position in the list captured at this bind.
                    ExposureTools.getInstance().exposureFocusView(entities.get(position).getTitle(),
                            entities.get(position).getType(), entities.get(position).getId());
                    selectedPosition = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mLvp.addOnPageChangeListener(pageChangeListener);
    }


    @Override
    public void onImageClick(View view, BaseFeedEntity entity, int position) {
        if(listener != null) {
            listener.onImageClick(view, entity, position);
        }
    }

    @Override
    public void onSelected(View view, BaseFeedEntity entity, int position) {
        if (entity.isAd()){
            mTvLabel.setText(XcarKt.sGetApplicationContext().getString(com.dorrorel.activity.R.string.text_post_ads_tag));
            mTvLabel.setVisibility(View.VISIBLE);
        }else {
            mTvLabel.setVisibility(View.GONE);
        }
    }
}
