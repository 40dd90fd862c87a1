/*
 * Shows a news block inside the mixed search results: a header, a limited list of news entries and
 * an optional "more news" footer. Each bind builds a new NewsAdapter from the info's news list,
 * and each entry takes one of two layouts depending on whether it has an image. The list's item
 * click uses the tapped position to index the same news list the adapter was built from, so both
 * must keep the same order. The footer opens the search tab with index 2 and is shown only when
 * getMoreNews returns 1.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.adapter.NewsAdapter;
import com.dorrorel.activity.ui.pub.search.entity.NewsInfo;
import com.dorrorel.activity.ui.pub.search.entity.NewsItem;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.MultiItemType;

public class SearchResultNewsHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<NewsInfo> {

    @BindView(com.dorrorel.bbs.R.id.tv_title) TextView tvTitle;
    @BindView(com.dorrorel.bbs.R.id.tv_more) TextView tvMore;
    @BindView(R.id.llv_news_list) LimitedListView llvList;
    @BindView(R.id.ll_more_view) RelativeLayout moreView;

    /**
     * May be null; both click handlers check it before navigating or tracking.
     */
    private SearchMultiResultListener listener;
    /**
     * Replaced on every bind and holds the adapter of the list now shown.
     */
    private NewsAdapter adapter;

    public SearchResultNewsHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_multi_news, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void onBindView(Context context, final NewsInfo info) {

        tvTitle.setText(info.title);

        // The footer label is a fixed string resource and does not depend on info.
        tvMore.setText(context.getResources().getString(R.string.text_search_more_news));

        // A new adapter per bind means a recycled row never shows entries from its previous item.
        setupAdapter(context, info);

        updateMoreView(info);

        // Listeners are set again on every bind so they capture the current info.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.toSearchFragment(2);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // position is the index within the inner list, while getAdapterPosition gives the outer
        // RecyclerView row.
        llvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (listener != null) {
                    // Indexes the news list captured at bind time, which is the list the adapter
                    // was built from, so the position points at the tapped entry.
                    listener.toNewsDetailsPgae(info.getNews().get(position).getId(), getAdapterPosition(), false);
                    TrackCommonUtilsKt.trackEvent("AppClick",
                            "\u641c\u7d22\u7efc\u5408-\u8d44\u8baf\u7efc\u5408\u70b9\u51fb");
                    FeedTrackUtilKt.trackFeedClick(itemView, 1, getAdapterPosition(), info.getNews().get(position).getId(), info.type);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void setupAdapter(Context context, NewsInfo present) {
        adapter = createAdapter(context, present);
        llvList.setAdapter(adapter);
    }

    /**
     * The anonymous subclass sends convert to bindItem, which switches on the holder's layout id;
     * only the two layouts that resolveLayoutId returns are handled.
     */
    private NewsAdapter createAdapter(final Context context, final NewsInfo present) {
        return new NewsAdapter(context, present.getNews(), createItemType()) {
            @Override
            protected void convert(BaseViewHolder holder, NewsItem item) {
                bindItem(holder, item);
            }

            protected void bindItem(BaseViewHolder holder, NewsItem item) {
                // Any other layout id matches no case and leaves the entry untouched.
                switch (holder.mItemLayoutId) {
                    case R.layout.item_search_result_layout_news:
                        // The image view is shown and filled from getImage, which resolveLayoutId
                        // guarantees is non-empty for this layout.
                        holder.getView(R.id.image).setVisibility(View.VISIBLE);
                        holder.setImageURI(R.id.image, item.getImage());
                        // Only the image layout appends a trailing tab to the title; the no-image
                        // branch parses the title without it.
                        holder.setText(com.dorrorel.bbs.R.id.tv_title, Html.fromHtml(item.getTitle() + "\t"));
                        holder.setText(com.dorrorel.bbs.R.id.tv_date, item.getPublishTime());

                        holder.setText(com.dorrorel.bbs.R.id.tv_label, item.getLabel());

                        // 修改点击颜色
                        if (FootprintManager.INSTANCE.contains(1, item.getId())) {
                            holder.setTextColor(com.dorrorel.bbs.R.id.tv_title, ThemeUtil.getColor(context,
                                    R.attr.color_text_secondary,
                                    R.color.color_text_secondary));
                        } else {
                            holder.setTextColor(com.dorrorel.bbs.R.id.tv_title, ThemeUtil.getColor(context,
                                    R.attr.color_text_primary,
                                    R.color.color_text_primary));
                        }

                        // In both layouts the label is forced visible and rl_sdv and tv_name are
                        // hidden, so these entries never show those two views.
                        holder.getView(com.dorrorel.bbs.R.id.tv_label).setVisibility(View.VISIBLE);
                        holder.getView(com.dorrorel.bbs.R.id.rl_sdv).setVisibility(View.GONE);
                        holder.getView(com.dorrorel.bbs.R.id.tv_name).setVisibility(View.GONE);
                        break;
                    // No image is set here, because this layout is chosen only when getImage is
                    // null or empty.
                    case R.layout.item_search_result_layout_news_no_pic:
                        holder.setText(com.dorrorel.bbs.R.id.tv_title, Html.fromHtml(item.getTitle()));
                        holder.setText(com.dorrorel.bbs.R.id.tv_date, item.getPublishTime());

                        holder.setText(com.dorrorel.bbs.R.id.tv_label, item.getLabel());

                        // 修改点击颜色
                        if (FootprintManager.INSTANCE.contains(1, item.getId())) {
                            holder.setTextColor(com.dorrorel.bbs.R.id.tv_title, ThemeUtil.getColor(context,
                                    R.attr.color_text_secondary,
                                    R.color.color_text_secondary));
                        } else {
                            holder.setTextColor(com.dorrorel.bbs.R.id.tv_title, ThemeUtil.getColor(context,
                                    R.attr.color_text_primary,
                                    R.color.color_text_primary));
                        }

                        holder.getView(com.dorrorel.bbs.R.id.tv_label).setVisibility(View.VISIBLE);
                        holder.getView(com.dorrorel.bbs.R.id.rl_sdv).setVisibility(View.GONE);
                        holder.getView(com.dorrorel.bbs.R.id.tv_name).setVisibility(View.GONE);

                        break;
                }
            }
        };
    }

    private MultiItemType<NewsItem> createItemType() {

        return new MultiItemType<NewsItem>() {

            // One view type for each of the two layouts.
            @Override public int getViewTypeCount() {
                return 2;
            }

            @Override public int getItemViewType(int position, NewsItem item) {
                return resolveViewType(position, item);
            }

            @Override public int getLayoutId(int position, NewsItem item) {
                return resolveLayoutId(position, item);
            }

            // Example: image "a.jpg" gives item_search_result_layout_news, while "" or null gives
            // the no_pic layout.
            public int resolveLayoutId(int position, NewsItem item) {
                if (!TextUtils.isEmpty(item.getImage())) {
                    return R.layout.item_search_result_layout_news;
                } else {
                    return R.layout.item_search_result_layout_news_no_pic;
                }
            }

            // Returns 1 with an image and 2 without, using the same emptiness test as
            // resolveLayoutId so type and layout always agree.
            public int resolveViewType(int position, NewsItem model) {
                if (!TextUtils.isEmpty(model.getImage())) {
                    return 1;
                } else {
                    return 2;
                }
            }
        };
    }

    /**
     * Only the exact value 1 shows the footer; 0 or any other value hides it.
     */
    private void updateMoreView(NewsInfo present) {
        if (present.getMoreNews() == 1) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }
}
