/*
 * Shows a block of video search results: a title, a list of videos and an optional "more" row.
 * onBindView sets the texts, builds the list adapter, shows or hides the more row, and attaches
 * handlers that forward to the SearchMultiResultListener. Each video row shows either a plain
 * author text or, for self-media authors, a portrait, a badge icon and a name, both of which open
 * the author's personal page. Video titles whose id FootprintManager holds under 4 are drawn in
 * the secondary text color. The same value 4 is also passed when opening the search fragment and
 * the video detail page.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.entity.VideoInfo;
import com.dorrorel.activity.ui.pub.search.entity.VideoItem;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.groups.AccountPathsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.FeedTrackUtilKt;
import com.dorrorel.core.utils.SelfMediaAuthenticationExtensionKt;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.holder.utils.UiExtensionKt;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;

public class SearchResultVideoHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<VideoInfo> {

    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_more_view)
    RelativeLayout moreView;
    @BindView(R.id.llv_video_list)
    LimitedListView llvVideoList;
    @BindView(com.dorrorel.bbs.R.id.tv_more)
    TextView tvMore;

    /**
     * Can be null; the more-row and list-item handlers check it before acting.
     */
    private SearchMultiResultListener listener;

    public SearchResultVideoHolder(SearchMultiResultListener listener, Context context, ViewGroup viewGroup) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_multi_video, viewGroup, false));
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    /**
     * Runs on every reuse of the holder. The listeners capture this call's info, so they always
     * act on the block currently shown.
     */
    @Override
    public void onBindView(final Context context, final VideoInfo info) {
        tvTitle.setText(info.title);
        tvMore.setText(context.getResources().getString(R.string.text_search_more_video));
        bindVideos(context, info);
        updateMoreView(info);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    listener.toSearchFragment(4);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        llvVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (listener != null) {
                    // position indexes info.getVideos(), the same list given to the adapter in
                    // bindVideos. getAdapterPosition() is read at click time.
                    listener.toVideoDetailPage(info.getVideos().get(position).getId(), 4, getAdapterPosition());
                    TrackCommonUtilsKt.trackEvent("AppClick", "搜索综合-视频综合点击");
                    FeedTrackUtilKt.trackFeedClick(itemView,1, getAdapterPosition(), info.getVideos().get(position).getId(),info.type);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void bindVideos(final Context context, final VideoInfo info) {
        PowerAdapter<VideoItem> adapter = new PowerAdapter<VideoItem>(context, R.layout.item_search_result_layout_video, info.getVideos()) {
            @Override
            protected void convert(BaseViewHolder holder, VideoItem item) {
                bindItem(holder, item);
            }

            // Both branches below set the visibility of the plain author text and of the
            // self-media views, because a reused cell can switch between the two kinds of author.
            protected void bindItem(BaseViewHolder holder, final VideoItem item) {
                // Html.fromHtml renders any markup in the title rather than showing it as raw
                // text.
                holder.setText(com.dorrorel.bbs.R.id.tv_title, Html.fromHtml(item.getTitle()));
                holder.setText(R.id.tv_xtv_author, item.getAuthorName());
                UiExtensionKt.setTvCount((TextView) holder.getView(com.dorrorel.bbs.R.id.tv_num), item.getBrowseCount(), item.getCopywriter());
                holder.setImageURI(R.id.image, item.getImage());
                holder.setText(com.dorrorel.bbs.R.id.tv_time, item.getPlaybackLength());

                if (item.isSelfMedia()) {
                    holder.getView(R.id.tv_xtv_author).setVisibility(View.GONE);
                    holder.getView(com.dorrorel.bbs.R.id.rl_sdv).setVisibility(View.VISIBLE);
                    holder.getView(com.dorrorel.bbs.R.id.tv_name).setVisibility(View.VISIBLE);

                    SimpleDraweeView portrait = (SimpleDraweeView) holder.getView(com.dorrorel.bbs.R.id.sdv_portrait);
                    portrait.setImageURI(item.getMediaPortrait());
                    // The portrait and the name open the same personal page with the same author
                    // id and name.
                    portrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            openPersonalPage(context, item.getAuthorId(), item.getAuthorName());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    SelfMediaAuthenticationExtensionKt.setSelfMediaAuthenticationIcon((ImageView) holder.getView(com.dorrorel.bbs.R.id.iv_icon), context, item.getIcon(), true);

                    TextView name = (TextView) holder.getView(com.dorrorel.bbs.R.id.tv_name);
                    name.setText(item.getAuthorName());
                    name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            openPersonalPage(context, item.getAuthorId(), item.getAuthorName());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    holder.getView(R.id.tv_xtv_author).setVisibility(View.VISIBLE);
                    holder.getView(com.dorrorel.bbs.R.id.rl_sdv).setVisibility(View.GONE);
                    holder.getView(com.dorrorel.bbs.R.id.tv_name).setVisibility(View.GONE);
                }

                // Both branches set the title color, so a reused cell never keeps the color from
                // the video it showed before.
                if (FootprintManager.INSTANCE.contains(4, item.getId())) {
                    holder.setTextColor(com.dorrorel.bbs.R.id.tv_title, ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                } else {
                    holder.setTextColor(com.dorrorel.bbs.R.id.tv_title, ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
                }
            }
        };
        llvVideoList.setAdapter(adapter);
    }

    /**
     * The more row is shown only when moreVideo is exactly 1; any other value hides it.
     */
    private void updateMoreView(VideoInfo info) {
        if (info.getMoreVideo() == 1) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the int user id to a string, the form personalPage takes it in.
     */
    private void openPersonalPage(Context context, int userId, String author) {
        AccountPathsKt.personalPage(context, String.valueOf(userId), author);
    }
}
