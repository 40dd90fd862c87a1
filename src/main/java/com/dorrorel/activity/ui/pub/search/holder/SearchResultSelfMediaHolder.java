/*
 * Shows one block of self-media search results inside a RecyclerView: a title, a capped list of
 * articles and videos, and an optional more link. The constructor inflates the layout and binds
 * the views with ButterKnife. Each onBindView fills the header, builds a new PowerAdapter over
 * info's media item list, and sets click handlers that read that same list by position. List and
 * more clicks go through the SearchMultiResultListener and do nothing when it is null. Author
 * clicks skip it and open the personal page directly.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.pub.search.entity.SelfMediaInfo;
import com.dorrorel.activity.ui.pub.search.entity.SelfMediaItem;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.AccountPathsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.SelfMediaAuthenticationExtensionKt;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.MultiItemType;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;

public class SearchResultSelfMediaHolder extends RecyclerView.ViewHolder  implements RecyclerHolderBinder<SelfMediaInfo>{

    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_more_view)
    RelativeLayout moreView;
    @BindView(R.id.llv)
    LimitedListView llvList;
    @BindView(com.dorrorel.bbs.R.id.tv_more)
    TextView tvMore;

    private SearchMultiResultListener listener;
    /**
     * Replaced on every bind, so it always holds the adapter last given to llvList.
     */
    private PowerAdapter adapter;

    public SearchResultSelfMediaHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_multi_self_media, parent, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void onBindView(final Context context, final SelfMediaInfo info) {
        tvTitle.setText(info.title);
        tvMore.setText(context.getResources().getString(R.string.text_search_more_self_media));
        setupAdapter(context, info);
        updateMoreView(info);

        // Each bind sets new listeners that capture this call's info, so a recycled holder acts on
        // the data it was last bound to.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Passes the fixed value 3 to the host and logs the click, but only when a
                    // listener is present.
                    listener.toSearchFragment(3);
                    TrackUtilKt.trackAppClick("searchSelfMedia_more");
                }
            }
        });

        llvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null){
                    // position indexes the same list that createAdapter gave to the PowerAdapter,
                    // so the tapped row and the looked-up item match. Videos open the video page
                    // with the fixed value 19 and this holder's adapter position. Every other item
                    // opens the news detail page with true.
                    SelfMediaItem item = info.getMediaItemList().get(position);
                    if(item.isVideo()){
                        listener.toVideoDetailPage(item.getId(), 19,getAdapterPosition());
                    }else {
                        listener.toNewsDetailsPgae(item.getId(),getAdapterPosition(),true);
                    }
                    TrackCommonUtilsKt.trackEvent("AppClick","搜索综合-自媒体综合点击");
                }
            }
        });
    }

    private void setupAdapter(final Context context, final SelfMediaInfo info) {
        adapter = createAdapter(context, info);
        llvList.setAdapter(adapter);
    }

    private PowerAdapter<SelfMediaItem> createAdapter(final Context context, final SelfMediaInfo info) {
        // The adapter reads info's media item list directly and asks createItemType for each row's
        // type and layout.
        return new PowerAdapter<SelfMediaItem>(context, info.getMediaItemList(), createItemType()) {
            @Override protected void convert(BaseViewHolder holder, SelfMediaItem item) {
                bindItem(holder, item);
            }
            protected void bindItem(BaseViewHolder holder, final SelfMediaItem item) {
                // The image view is made visible for every item, even when its image is empty.
                holder.getView(R.id.image).setVisibility(View.VISIBLE);
                holder.setImageURI(R.id.image, item.getImage());
                // The title is parsed as HTML with a tab appended, so markup in it is rendered
                // rather than shown as text.
                holder.setText(com.dorrorel.bbs.R.id.tv_title, Html.fromHtml(item.getTitle() + "\t"));
                holder.setText(com.dorrorel.bbs.R.id.tv_date, item.getPublishTime());
                holder.setText(com.dorrorel.bbs.R.id.tv_label, item.getLabel());

                // Items for which FootprintManager.contains(1, id) holds get the secondary text
                // color, others the primary. Both colors are read from a theme attribute with a
                // plain color resource as fallback.
                if(FootprintManager.INSTANCE.contains(1,item.getId())){
                    holder.setTextColor(com.dorrorel.bbs.R.id.tv_title, ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                }else {
                    holder.setTextColor(com.dorrorel.bbs.R.id.tv_title, ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
                }

                // Only video items make the play icon and tv_time visible and write the playback
                // length into tv_time.
                if(item.isVideo()){
                    holder.getView(R.id.ic_play).setVisibility(View.VISIBLE);
                    holder.getView(com.dorrorel.bbs.R.id.tv_time).setVisibility(View.VISIBLE);
                    holder.setText(com.dorrorel.bbs.R.id.tv_time, item.getPlaybackLength());
                }

                // The label set above is hidden here, while the portrait area and author name are
                // shown for every item.
                holder.getView(com.dorrorel.bbs.R.id.tv_label).setVisibility(View.GONE);
                holder.getView(com.dorrorel.bbs.R.id.rl_sdv).setVisibility(View.VISIBLE);
                holder.getView(com.dorrorel.bbs.R.id.tv_name).setVisibility(View.VISIBLE);
                SimpleDraweeView sdvPortrait = (SimpleDraweeView) holder.getView(com.dorrorel.bbs.R.id.sdv_portrait);
                sdvPortrait.setImageURI(item.getMediaPortrait());

                // Tapping the portrait or the name opens the same author page. These clicks do not
                // check listener.
                sdvPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPersonalPage(context, item.getAuthorId(), item.getAuthorName());
                    }
                });

                SelfMediaAuthenticationExtensionKt.setAuthenticationIcon((ImageView) holder.getView(com.dorrorel.bbs.R.id.iv_icon), context, item.getIcon(), item.isVip(), true);
                final TextView tvName = (TextView) holder.getView(com.dorrorel.bbs.R.id.tv_name);
                tvName.setText(item.getAuthorName());
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPersonalPage(context, item.getAuthorId(), item.getAuthorName());
                    }
                });
            }

        };
    }

    /**
     * The int author id is turned into a string for the navigation call, and then the card click
     * is logged.
     */
    private void openPersonalPage(Context context, int authorId, String authorName) {
        AccountPathsKt.personalPage(context, String.valueOf(authorId), authorName);
        TrackUtilKt.trackAppClick("searchSelfMedia_card");
    }

    /**
     * Sorts items into three row types: 0 for a video, 1 for a non-video with an image, 2
     * otherwise. For example, a non-video item whose image is null or empty gets 2, because
     * TextUtils.isEmpty is true for both. getViewTypeCount returns 3 to cover exactly the values 0
     * to 2.
     */
    private MultiItemType<SelfMediaItem> createItemType() {
        return new MultiItemType<SelfMediaItem>() {
            @Override public int getItemViewType(int position, SelfMediaItem item) {
                return resolveItemType(position, item);
            }

            @Override public int getViewTypeCount() {
                return 3;
            }

            @Override public int getLayoutId(int viewType, SelfMediaItem item) {
                return resolveLayoutId(viewType, item);
            }

            protected int resolveItemType(int position, SelfMediaItem item) {
                if(item.isVideo()){
                    return 0;
                }
                if (!TextUtils.isEmpty(item.getImage())) {
                    return 1;
                }
                return 2;
            }

            // All three types return the same layout, so neither viewType nor item changes the
            // layout chosen.
            protected int resolveLayoutId(int viewType, SelfMediaItem item) {
                return R.layout.item_search_result_layout_self_media;
            }
        };
    }

    /**
     * hasMore() alone decides whether the more link is shown.
     */
    private void updateMoreView(SelfMediaInfo info) {
        if (info.hasMore()) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }
}
