/*
 * Binds one topic-feed entry that carries a video into a list row: a header, a text body with
 * clickable links, a "whole" expander, a video title, an inline player and a bottom bar. The
 * adapter calls the three-argument onBindView, which stores the context and item so later
 * callbacks such as starPlay can read them. It also passes the listener from setListener into the
 * header and bottom layouts, so setListener has to run before binding for those layouts to get it.
 * Playback start goes to the VideoPlayViewHolder base after an audit-state check.
 */
package com.dorrorel.activity.ui.topic.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrarel.library.INorraRelPlayerViewUtil;
import com.norrarel.library.IListNorraRelPlayer;
import com.norrarel.library.inter.VideoClickListener;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.topic.adapter.TopicHomeListAdapter;
import com.dorrorel.activity.ui.topic.view.TopicItemBottomLayout;
import com.dorrorel.activity.ui.topic.view.TopicItemHeaderLayout;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.activity.ui.xbb.viewholder.VideoPlayViewHolder;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemDetail;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import java.util.Locale;

/**
 * Its RecommendInterestedInterface methods, getView and setViewGone, both act on the header's
 * delete frame.
 */
public class TopicVideoHolder extends VideoPlayViewHolder implements RecommendInterestedInterface, XbbRecyclerHolderBinder<XbbItemInfo> {

    @BindView(R.id.headera)
    TopicItemHeaderLayout mHeader;
    @BindView(com.dorrorel.bbs.R.id.tv_content)
    LinksClickableTextView mTvContent;
    @BindView(R.id.tv_whole)
    TextView mTvWhole;
    @BindView(R.id.fl_video)
    FrameLayout mFlVideo;
    @BindView(R.id.bottom)
    TopicItemBottomLayout mBottom;
    @BindView(R.id.ll_item)
    LinearLayout mLlItem;
    @BindView(com.dorrorel.bbs.R.id.video_jc)
    IListNorraRelPlayer mVideoJc;
    @BindView(R.id.tv_comment_video_title)
    TextView mTvCommentVideoTitle;
    private TopicHomeListAdapter.OnItemClickListener itemClickListener;
    /**
     * Item from the latest bind. starPlay reads it, so starPlay must not run before onBindView has
     * been called at least once.
     */
    private XbbItemInfo itemInfo;
    private Context context;

    public TopicVideoHolder(Context context, ViewGroup parent) {
        // Inflates without attaching, because the RecyclerView attaches the row itself.
        // ButterKnife.bind then fills the @BindView fields through TopicVideoHolder_ViewBinding.
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_video, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * The click callbacks created in onBindView read this field at click time, so a later change
     * reaches them. The header and bottom layouts only receive it on the next bind.
     */
    public void setListener(TopicHomeListAdapter.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }


    @Override
    public void onBindView(Context context, XbbItemInfo item) {

    }

    @Override
    public void onBindView(Context context, XbbItemInfo item, PreAdapter adapter) {
        this.context = context;
        this.itemInfo = item;
        // Background and text colours are resolved from the theme on every bind, so a recycled row
        // picks up a theme change.
        mLlItem.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.drawable.item_white_selector));
        mTvContent.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mTvCommentVideoTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        // An empty count sets an empty label instead of keeping the count of whatever item this
        // recycled holder showed before. A count such as "1200" is formatted into
        // text_video_play_count with the default locale.
        if (TextUtil.isEmpty(item.getVideoPlayCount())) {
            mVideoJc.setPlayVideoCount("");
        } else {
            mVideoJc.setPlayVideoCount(String.format(Locale.getDefault(), context.getString(R.string.text_video_play_count), item.getVideoPlayCount()));
        }
        // Hands the player to the VideoPlayViewHolder base, whose starPlay is reached through the
        // override below.
        setVideoPlayer(mVideoJc);
        mVideoJc.onThemeChange();
        mBottom.setListener(itemClickListener);
        mHeader.setListener(itemClickListener);
        mHeader.setHolder(this);
        mHeader.setData(adapter, item, getAdapterPosition());
        mBottom.setData(item, getAdapterPosition());
        // getAdapterPosition is read when the click happens, not at bind time, so the reported
        // position follows later moves of the row.
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapter, view, getAdapterPosition(), item);
                }
            }
        });
        // With no content, the expander is hidden too, since there is nothing to expand.
        if (TextUtil.isEmpty(item.getContent())) {
            mTvContent.setVisibility(View.GONE);
            mTvWhole.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(item.getContent(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View v, int type, String content) {
                    itemClickListener.onParseUri(v, content);
                }
            });
            // The expander shows only when UIUtils.calLines returns true for the text at the
            // adapter's measured width. The cast requires the adapter to be a
            // TopicHomeListAdapter, or binding throws ClassCastException.
            if (UIUtils.calLines(mTvContent.getText(), ((TopicHomeListAdapter) adapter).getExpandableMeasuredWidth(), 5, 16)) {
                mTvWhole.setVisibility(View.VISIBLE);
            } else {
                mTvWhole.setVisibility(View.GONE);
            }
        }
        if (TextUtil.isEmpty(item.getInfo().getTitle())) {
            mTvCommentVideoTitle.setVisibility(View.GONE);
        } else {
            mTvCommentVideoTitle.setVisibility(View.VISIBLE);
            mTvCommentVideoTitle.setText(item.getInfo().getTitle());
        }
        onShowPlayIcon(true);
        XbbItemDetail itemDetail = item.getInfo();
        mVideoJc.setVideoTime(itemDetail.getTimeLength());
        // Player setup runs in this order: play icon, duration, link and title, thumbnail when an
        // image URL is present, then restore keyed by the same video link.
        mVideoJc.setUp(item.getInfo().getVideoLink(), 1, item.getInfo().getTitle());
        if (!TextUtils.isEmpty(itemDetail.getImageUrl())) {
            mVideoJc.setThumbnail(Uri.parse(itemDetail.getImageUrl()));
        }
        mVideoJc.setRestorable(true,item.getInfo().getVideoLink());
        mVideoJc.setVideoClickListener(new VideoClickListener() {
            @Override
            public void goFullScreen() {
            }

            @Override
            public void onDetailIn(View view) {
                if (itemClickListener != null) {
                    // Releases the players through INorraRelPlayerViewUtil. It then reports the
                    // item, the row position and the player's current position, so the detail
                    // screen gets where playback stood.
                    INorraRelPlayerViewUtil.releaseAllVideos();
                    itemClickListener.onDetailVideoInClick(item, getAdapterPosition(), mVideoJc.getCurrentPosition());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onWifiNotifyShow(boolean toNotify) {
            }
        });
    }

    public void updatePlayUI() {
        mVideoJc.clearText();
    }

    @Override
    public void starPlay(int visibility) {
        // Items in AUDITSTATE_EXAMINE never start and are not reported. Every other item is first
        // reported through onVideoPlayed and then started by the base class.
        if (itemInfo.getAuditstate() == XbbItemInfo.AUDITSTATE_EXAMINE) {

        } else {
            if (itemClickListener != null) {
                itemClickListener.onVideoPlayed(itemInfo);
            }
            super.starPlay(visibility);
        }
    }

    @Override
    public View getView() {
        return mHeader.getFrameDelete();
    }

    @Override
    public void setViewGone() {
        // Hides the header's delete frame only when it is currently visible.
        if (mHeader.getFrameDelete().getVisibility() == View.VISIBLE) {
            mHeader.getFrameDelete().setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowCover() {
        mVideoJc.hideUINeed4G();
    }
}
