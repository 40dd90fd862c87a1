/*
 * Shows articles in a RecyclerView, keeping its own list of them and one display mode shared by
 * every row. onCreateViewHolder inflates a row, and the NewsHolder constructor binds its views.
 * onBindViewHolder fetches the article at a position and passes it to bindArticle, which reads the
 * adapter's current displayMode to pick the row layout. add appends items, and refresh replaces
 * both the items and the mode. Both then redraw every row through notifyDataSetChanged.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.model.ArticleEntity;
import com.dorrorel.holder.utils.NumberUtils;
import com.dorrorel.holder.utils.UiExtensionKt;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarNewsAdapter extends SmartRecyclerAdapter<ArticleEntity, CarNewsAdapter.NewsHolder> {

    /**
     * Elements are copied in from the caller's lists, so later changes to those lists are not seen
     * here; getItems, however, hands out this list itself.
     */
    private final List<ArticleEntity> articles = new ArrayList<>();
    /**
     * Read by every holder at bind time; the value 6 switches rows to the days-counter layout.
     */
    private int displayMode;

    public CarNewsAdapter(List<ArticleEntity> articles, int displayMode) {
        this.articles.addAll(articles);
        this.displayMode = displayMode;
    }

    @Override
    protected NewsHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView itself.
        return new NewsHolder(inflater.inflate(R.layout.item_news, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, NewsHolder holder, int position) {
        holder.bindArticle(context, getItem(position));
    }

    public void add(List<ArticleEntity> articles) {
        this.articles.addAll(articles);
        // Notifies a full data change rather than an inserted range, so every visible row is
        // rebound.
        notifyDataSetChanged();
    }

    public void refresh(List<ArticleEntity> list, int displayMode) {
        this.articles.clear();
        this.articles.addAll(list);
        // A new mode reaches all rows because the following notify call rebinds each visible one.
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    @Override
    public ArticleEntity getItem(int position) {
        // A position outside 0 to getCount() minus 1 throws IndexOutOfBoundsException.
        return articles.get(position);
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    public List<ArticleEntity> getItems() {
        // Returns the live backing list; changing it without a notify call leaves the displayed
        // rows stale.
        return articles;
    }

    /**
     * Non-static inner class so bindArticle can read the adapter's displayMode.
     */
    class NewsHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @BindView(com.dorrorel.bbs.R.id.sdv) SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_title) TextView mTvTitle;
        @BindView(com.dorrorel.bbs.R.id.tv_count) TextView mTvCount;
        @BindView(R.id.ll_count) LinearLayout mLlCount;
        @BindView(R.id.tv_counts) TextView mTvDay;
        @BindView(com.dorrorel.bbs.R.id.tv_time) TextView mTvTime;

        @Override
        public void onBindView(Context context, Object item) {
            // A non-ArticleEntity item fails the cast with ClassCastException.
            bindArticle(context, (ArticleEntity) item);
        }

        NewsHolder(View itemView) {
            super(itemView);
            // Runs in the constructor so the view fields are set before the first bind.
            ButterKnife.bind(this, itemView);
        }

        public void bindArticle(Context context, ArticleEntity article) {
            // Articles found in FootprintManager under key 1 get the secondary text colour, and
            // all others get the primary one.
            if (FootprintManager.INSTANCE.contains(1, article.getId())) {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            } else {
                mTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
            }

            // Mode 6 shows the remaining-days counter instead of the cover, count and time
            if (displayMode == 6) {
                // Every visibility is set in both branches because holders are reused. Without
                // this, a row bound in mode 6 and later rebound in another mode would keep its
                // cover hidden.
                mSdv.setVisibility(View.GONE);
                mTvCount.setVisibility(View.GONE);
                mLlCount.setVisibility(View.VISIBLE);
                mTvTime.setVisibility(View.GONE);
                mTvDay.setText(String.valueOf(article.getResidualTime()));
            } else {
                mSdv.setVisibility(View.VISIBLE);
                mTvCount.setVisibility(View.VISIBLE);
                mLlCount.setVisibility(View.GONE);
                mTvTime.setVisibility(View.VISIBLE);
                UiExtensionKt.setTvCount(mTvCount, article);
                mTvTime.setText(NumberUtils.getFormatTime(article.getPutTimeInt()));
            }
            // The image is set even in mode 6, where the view is hidden; the empty string replaces
            // any URI left over from the previous article bound to this holder.
            if (article.getImageUrlList() != null && !article.getImageUrlList().isEmpty()) {
                mSdv.setImageURI(article.getImageUrlList().get(0));
            } else {
                mSdv.setImageURI("");
            }
            mTvTitle.setText(article.getTitle());

            // The background is set again on every bind from the theme's item_white_selector
            // attribute.
            itemView.setBackgroundResource(ThemeUtil.getResourcesId(context,
                    R.attr.item_white_selector, R.drawable.item_white_selector));
        }
    }
}
