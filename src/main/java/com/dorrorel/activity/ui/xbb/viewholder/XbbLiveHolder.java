/*
 * Shows one live entry in a RecyclerView list: the shared header, body text, relay block and
 * bottom bar, plus a live card and an optional image-update row. The card's tag, icon and notify
 * button depend on the entry's playing status. Views are bound once in the constructor.
 * setListener stores the click listener and mode; the three-argument onBindView then passes them
 * to the header and bottom layouts and wires every click handler. Because holders are recycled,
 * each status branch sets the visibility of the views it touches. getView and setViewGone expose
 * and hide the header's delete frame.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.activity.ui.xbb.view.XbbBottomLayout;
import com.dorrorel.activity.ui.xbb.view.XbbHeaderLayout;
import com.dorrorel.activity.ui.xbb.view.XbbPraiseAnimView;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import android.support.v7.widget.RecyclerView;

public class XbbLiveHolder extends RecyclerView.ViewHolder implements RecommendInterestedInterface, XbbRecyclerHolderBinder<XbbItemInfo>, XbbFeedContentBinder {

    /**
     * The fields are package-visible because the binding class assigns them directly. Each must
     * exist in the inflated layout, or construction throws.
     */
    @BindView(R.id.headerb)
    XbbHeaderLayout mHeader;
    @BindView(R.id.tv_whole)
    TextView mTvWhole;
    @BindView(R.id.bottom)
    XbbBottomLayout mBottom;
    @BindView(R.id.tv_update_pic)
    TextView mTvHasUpPic;
    @BindView(R.id.linear_update_pic)
    LinearLayout mLinearHasUpPic;
    @BindView(R.id.btn_update_pic)
    TextView mBtnHasUpPic;
    @BindView(R.id.ll_item)
    LinearLayout mLlItem;
    @BindView(R.id.view_praise_anim)
    XbbPraiseAnimView mViewPraiseAnim;
    @BindView(R.id.linear_relay_origin)
    LinearLayout mLinearRelayOrigin;
    @BindView(R.id.relay_divider)
    View mRelayDivider;
    @BindView(R.id.frame_live_notify)
    FrameLayout mFrameLiveNotify;

    /**
     * These ids are resolved through com.dorrorel.bbs.R rather than this package's R, so the
     * inflated layout must carry them under that resource class.
     */
    @BindView(com.dorrorel.bbs.R.id.tv_content)
    ExpandableTextView mTvContent;

    @BindView(com.dorrorel.bbs.R.id.relay_origin_content)
    LinksClickableTextView mRelayOriginContent;
    @BindView(com.dorrorel.bbs.R.id.tv_delete)
    TextView mTvDelete;

    @BindView(com.dorrorel.bbs.R.id.tv_live_title)
    TextView mTvLiveTitle;
    @BindView(com.dorrorel.bbs.R.id.fl_live)
    FrameLayout mFlLive;
    @BindView(com.dorrorel.bbs.R.id.iv_live)
    SimpleDraweeView mIvLive;
    @BindView(com.dorrorel.bbs.R.id.tv_live_left)
    TextView mTvLiveLeft;
    @BindView(com.dorrorel.bbs.R.id.tv_live_right)
    TextView mTvLiveRight;
    @BindView(com.dorrorel.bbs.R.id.tv_live_notify)
    TextView mTvLiveNotify;
    @BindView(com.dorrorel.bbs.R.id.iv_live_icon)
    ImageView mIvLiveIcon;

    /**
     * The anonymous handlers read this field at click time. The header and bottom receive it only
     * when onBindView runs, so setListener has to be called before binding for those two layouts
     * to get it.
     */
    private XbbListAdapter.OnItemClickListener listener;
    /**
     * Passed unchanged to the header and bottom setData calls.
     */
    private int listenerMode;

    public XbbLiveHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_live, parent, false));
        ButterKnife.bind(this, this.itemView);
    }

    /**
     * Lets a caller reuse this holder with another layout, which must still contain every id bound
     * above.
     */
    public XbbLiveHolder(Context context, ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        ButterKnife.bind(this, this.itemView);
    }

    public void setListener(XbbListAdapter.OnItemClickListener listener, int listenerMode) {
        this.listener = listener;
        this.listenerMode = listenerMode;
    }

    /**
     * Returns the header's delete frame, the same view that setViewGone hides.
     */
    @Override
    public View getView() {
        return mHeader.getFrameDelete();
    }

    /**
     * Hides the header's delete frame only when it is showing. A frame that is already GONE or
     * INVISIBLE is left as it is.
     */
    @Override
    public void setViewGone() {
        if (mHeader.getFrameDelete().getVisibility() == View.VISIBLE) {
            mHeader.getFrameDelete().setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindView(Context context, XbbItemInfo info) {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindView(final Context context, final XbbItemInfo info, PreAdapter adapter) {
        // The themed background and text colours are reapplied on every bind, so a recycled row
        // matches the current theme.
        mLlItem.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.drawable.item_white_selector));
        mTvContent.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mTvHasUpPic.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        mBottom.setListener(listener);
        mHeader.setListener(listener);
        // The header receives this holder and the adapter. Header and bottom get the position as
        // it stands at bind time, unlike the click handlers below, which ask for it when clicked.
        mHeader.setHolder(this);
        mHeader.setData(adapter, info, getAdapterPosition(), listenerMode);
        mBottom.setData(info, getAdapterPosition(), listenerMode);
        // Relay and content setup run before the live-info check, so they happen even for entries
        // with no live info.
        setupRelay(context, mTvContent, mRelayDivider, mRelayOriginContent, mLinearRelayOrigin, mTvWhole, listener, info);
        setupContent(context, mTvContent, mTvWhole);
        // Without live info, the live views keep whatever an earlier bind left there, and
        // setupBottom is skipped.
        if (info.getInfo() == null) return;
        mTvLiveTitle.setText(info.getInfo().getTitle());
        mIvLive.setImageURI(info.getInfo().getImageUrl());
        // Shown by default here; only the branch where no notice is set hides it again.
        mTvLiveRight.setVisibility(View.VISIBLE);
        // Status 0 shows the start-time tag. Status 1 and every other value show the view count
        // and differ only in the right-hand text.
        if (info.getInfo().getPlayingStatus() == 0) {
            mTvLiveLeft.setText(context.getString(R.string.text_xbb_live_tag_start_live, info.getInfo().getPlayTime()));
            // With a notice already set, the icon and the notice text replace the notify frame.
            // Otherwise the frame is shown, and the icon and right text are hidden.
            if (info.getInfo().getPlayNotice()) {
                mIvLiveIcon.setVisibility(View.VISIBLE);
                mTvLiveRight.setVisibility(View.VISIBLE);
                mTvLiveRight.setText(context.getString(R.string.text_xbb_live_has_notice));
                mFrameLiveNotify.setVisibility(View.GONE);
            } else {
                mFrameLiveNotify.setVisibility(View.VISIBLE);
                mIvLiveIcon.setVisibility(View.GONE);
                mTvLiveRight.setVisibility(View.GONE);
                // The position is read when clicked, so a row that moved after binding still
                // reports its current adapter position.
                mTvLiveNotify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onLiveNotifyClick(info, getAdapterPosition());
                        }
                    }
                });
            }
        } else if (info.getInfo().getPlayingStatus() == 1) {
            mTvLiveLeft.setText(context.getString(R.string.text_article_live_count, info.getInfo().getPlayViews()));
            mIvLiveIcon.setVisibility(View.VISIBLE);
            mFrameLiveNotify.setVisibility(View.GONE);
            mTvLiveRight.setText(context.getText(R.string.text_xbb_detail_playing_live));
        } else {
            mIvLiveIcon.setVisibility(View.VISIBLE);
            mTvLiveLeft.setText(context.getString(R.string.text_article_live_count, info.getInfo().getPlayViews()));
            mFrameLiveNotify.setVisibility(View.GONE);
            mTvLiveRight.setText(context.getText(R.string.text_xbb_live_review));
        }
        // The title and the live frame both report onLiveInfoClick with the view that was actually
        // clicked.
        mTvLiveTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLiveInfoClick(info, v);
                }
            }
        });
        mFlLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLiveInfoClick(info, view);
                }
            }
        });
        // The image-update row appears only when the flag is set. Its button needs a non-null,
        // non-empty more-images list, so a null list and an empty list both hide it.
        if (info.getInfo().getHasImageUpdate()) {
            mLinearHasUpPic.setVisibility(View.VISIBLE);
            mTvHasUpPic.setText(info.getInfo().getImagexplain());
            if (info.getInfo().getMoreImages() != null && info.getInfo().getMoreImages().size() > 0) {
                mBtnHasUpPic.setVisibility(View.VISIBLE);
                mBtnHasUpPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a listener, the click is ignored.
                        if (listener == null) return;

                        listener.onPicsClick(view, info, getAdapterPosition());
                    }
                });
            } else {
                mBtnHasUpPic.setVisibility(View.GONE);
            }
        } else {
            mLinearHasUpPic.setVisibility(View.GONE);
        }
        // Bottom setup runs last and only for entries that have live info.
        setupBottom(mBottom, mTvDelete, listener, info, listenerMode);
    }
}
