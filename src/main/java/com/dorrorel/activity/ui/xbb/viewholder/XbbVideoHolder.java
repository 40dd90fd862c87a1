/*
 * Shows a video post in the feed: a header, expandable text, an optional relay of an original
 * post, a title line, a list video player and a bottom action bar. The three-argument onBindView
 * stores the item and the context, and hands the listener and positions to the header and bottom
 * layouts. It then fills content, relay and bottom through setupContent, setupRelay and
 * setupBottom, and configures the player's link, thumbnail, length and play count. Taps on the
 * text, the title and the player's detail entry all go to onItemClickListener, which is read at
 * tap time. starPlay relies on the item kept by the last bind: it skips videos still under review
 * and reports a play before starting.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.activity.ui.xbb.view.XbbBottomLayout;
import com.dorrorel.activity.ui.xbb.view.XbbHeaderLayout;
import com.dorrorel.activity.ui.xbb.view.XbbPraiseAnimView;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.data.entity.XbbItemDetail;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import java.util.Locale;

public class XbbVideoHolder extends VideoPlayViewHolder implements RecommendInterestedInterface, XbbRecyclerHolderBinder<XbbItemInfo>, XbbFeedContentBinder {

    @BindView(R.id.headera)
    XbbHeaderLayout mHeader;
    @BindView(com.dorrorel.bbs.R.id.tv_content)
    ExpandableTextView mTvContent;
    @BindView(R.id.tv_whole)
    TextView mTvWhole;
    @BindView(R.id.fl_video)
    FrameLayout mFlVideo;
    @BindView(R.id.bottom)
    XbbBottomLayout mBottom;
    @BindView(R.id.ll_item)
    LinearLayout mLlItem;
    @BindView(R.id.view_praise_anim)
    XbbPraiseAnimView mViewPraiseAnim;

    /**
     * Null until setListener runs. Click handlers check it when tapped, but the header and bottom
     * layouts receive whatever value it holds at bind time.
     */
    private XbbListAdapter.OnItemClickListener onItemClickListener;
    @BindView(com.dorrorel.bbs.R.id.video_jc)
    IListNorraRelPlayer mVideoJc;
    @BindView(R.id.tv_comment_video_title)
    TextView mTvCommentVideoTitle;
    /**
     * Holds the item from the most recent bind; starPlay and the title tap read it, so starPlay
     * expects a bind to have run first.
     */
    private XbbItemInfo item;
    @BindView(com.dorrorel.bbs.R.id.relay_origin_content)
    LinksClickableTextView mRelayOriginContent;
    @BindView(R.id.linear_relay_origin)
    LinearLayout mLinearRelayOrigin;
    @BindView(R.id.relay_divider)
    View mRelayDivider;
    @BindView(com.dorrorel.bbs.R.id.tv_delete)
    TextView mTvDelete;

    /**
     * Context from the latest bind, passed to setupRelay.
     */
    private Context context;

    public XbbVideoHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_video, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Position supplied by the caller through setListener, and 0 until then. It is passed
     * alongside getAdapterPosition to the header, the bottom layout and setupBottom.
     */
    private int listPosition;

    /**
     * Call this before onBindView, because the bind hands the listener and listPosition to the
     * header and bottom at that moment.
     */
    public void setListener(XbbListAdapter.OnItemClickListener onItemClickListener,
                            int listPosition) {
        this.onItemClickListener = onItemClickListener;
        this.listPosition = listPosition;
    }

    /**
     * This bind is empty; the row is only filled through the overload that also takes the adapter.
     */
    @Override
    public void onBindView(Context context, XbbItemInfo item) {

    }

    /**
     * Both info and info.getInfo() are dereferenced without checks, so neither may be null.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindView(final Context context, final XbbItemInfo info, final PreAdapter adapter) {
        this.context = context;
        item = info;
        // An empty play count clears the label; otherwise the count is put into the
        // text_video_play_count format string using the device's default locale.
        if (TextExtensionKt.isEmpty(info.getVideoPlayCount())) {
            mVideoJc.setPlayVideoCount("");
        } else {
            mVideoJc.setPlayVideoCount(String.format(Locale.getDefault(), context.getString(R.string.text_video_play_count), info.getVideoPlayCount()));
        }

        setVideoPlayer(this.mVideoJc);
        mBottom.setListener(onItemClickListener);
        mHeader.setListener(onItemClickListener);

        mHeader.setHolder(this);
        mHeader.setData(adapter, info, getAdapterPosition(), listPosition);
        mBottom.setData(info, getAdapterPosition(), listPosition);

        // The position is read when the tap happens, not at bind time, so it stays correct if rows
        // have moved since binding.
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(adapter, v, getAdapterPosition(), info);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // setupRelay runs after setupContent and receives the same mTvContent and mTvWhole views,
        // so any change it makes to them is the one that stays.
        setupContent(context, mTvContent, mTvWhole);
        setupRelay(this.context, mTvContent, mRelayDivider, mRelayOriginContent, mLinearRelayOrigin, mTvWhole, onItemClickListener, item);
        // A blank title hides the title line. Otherwise, tapping the title opens the video detail,
        // passing the player's current position as read at tap time.
        if (TextUtil.isEmpty(info.getInfo().getTitle())) {
            mTvCommentVideoTitle.setVisibility(View.GONE);
        } else {
            mTvCommentVideoTitle.setVisibility(View.VISIBLE);
            mTvCommentVideoTitle.setText(info.getInfo().getTitle());
            mTvCommentVideoTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (onItemClickListener != null)
                        onItemClickListener.onDetailVideoInClick(item, getAdapterPosition(), mVideoJc.getCurrentPosition());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        onShowPlayIcon(true);
        XbbItemDetail xbbItemDetail = info.getInfo();
        mVideoJc.setVideoTime(xbbItemDetail.getTimeLength());
        // setUp receives the video link, the constant 1 and the title, and setRestorable below is
        // keyed by the same link.
        mVideoJc.setUp(info.getInfo().getVideoLink(), 1, info.getInfo().getTitle());

        // The thumbnail is set only when the image URL is non-empty.
        if (!TextUtils.isEmpty(xbbItemDetail.getImageUrl())) {
            mVideoJc.setThumbnail(Uri.parse(xbbItemDetail.getImageUrl()));
        }
        mVideoJc.setRestorable(true, info.getInfo().getVideoLink());
        // Of these callbacks, only onDetailIn acts. When a listener is set, it calls
        // INorraRelPlayerViewUtil.releaseAllVideos, then passes info, the current adapter position
        // and the player's current position to onDetailVideoInClick.
        mVideoJc.setVideoClickListener(new VideoClickListener() {
            @Override
            public void goFullScreen() {

            }

            @Override
            public void onDetailIn(View view) {
                if (onItemClickListener != null) {
                    INorraRelPlayerViewUtil.releaseAllVideos();
                    onItemClickListener.onDetailVideoInClick(info, getAdapterPosition(), mVideoJc.getCurrentPosition());
                }
            }

            @Override
            public void onWifiNotifyShow(boolean isFullScreen) {

            }

            @Override
            public void onComplete() {

            }
        });
        // setupBottom runs last and receives the bottom layout, the delete view, the listener, the
        // item and listPosition.
        setupBottom(mBottom, mTvDelete, onItemClickListener, item, listPosition);


    }
    /**
     * Only clears the player's text; nothing else in the row changes.
     */
    public void updatePlayUI() {
        mVideoJc.clearText();
    }

    /**
     * Items whose audit state equals AUDITSTATE_EXAMINE never start and are not reported. Other
     * items are reported to onVideoPlayed, when a listener is set, before the base starPlay runs.
     */
    @Override
    public void starPlay(int type) {
        if (item.getAuditstate() == XbbItemInfo.AUDITSTATE_EXAMINE) {
            return;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onVideoPlayed(item);
        }
        super.starPlay(type);
    }

    /**
     * Returns the header's delete frame, the same view that setViewGone hides.
     */
    @Override
    public View getView() {
        return mHeader.getFrameDelete();
    }

    /**
     * Changes the frame only when it is visible, so a frame that is INVISIBLE stays INVISIBLE
     * rather than becoming GONE.
     */
    @Override
    public void setViewGone() {
        if (mHeader.getFrameDelete().getVisibility() == View.VISIBLE) {
            mHeader.getFrameDelete().setVisibility(View.GONE);
        }
    }

    /**
     * Calls hideUINeed4G on the player each time the cover is shown.
     */
    @Override
    public void onShowCover() {
        mVideoJc.hideUINeed4G();
    }

}
