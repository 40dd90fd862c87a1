/*
 * Binds an XBBSourceInfo to a shared-live card: title, cover image, expandable content with
 * clickable links, and a play-state area whose labels and visibility depend on getPlaying().
 * onBindView fills the views and then calls setClickListeners. Link taps and notify-button taps go
 * to helper, but only when helper implements XBBDetailInteractor. Title and image taps open the
 * live detail screen for the item's source id. The view fields are set from the layout by
 * ButterKnife through the @BindView ids.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.data.entity.XBBSourceInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

import io.reactivex.functions.Consumer;

public class XbbDetailShareLiveHolder extends XBBDetailHolder {
    @BindView(butterknife.R.id.title)
    AppCompatTextView mTvTitle;
    @BindView(R.id.sdv_image)
    SimpleDraweeView mSdvImage;
    @BindView(com.dorrorel.activity.R.id.tv_play_count)
    AppCompatTextView mTvPlayCount;
    @BindView(com.dorrorel.activity.R.id.tv_play_state)
    AppCompatTextView mTvPlayState;
    @BindView(com.dorrorel.activity.R.id.ic_play)
    AppCompatImageView mIcPlay;
    @BindView(R.id.tv_live_notify)
    TextView mTvNotify;
    @BindView(R.id.content)
    ExpandableTextView mContent;

    public XbbDetailShareLiveHolder(ViewGroup parent) {
        super(parent, com.dorrorel.activity.R.layout.item_xbb_detail_share_live);
    }

    @Override
    public void onBindView(final Context context, Object obj) {
        // Anything that is not an XBBSourceInfo, null included, is skipped, and the views keep
        // what an earlier bind put in them.
        if (obj instanceof XBBSourceInfo) {
            final XBBSourceInfo sourceInfo = (XBBSourceInfo) obj;
            mTvTitle.setText(sourceInfo.getSourceTitle());
            mSdvImage.setImageURI(sourceInfo.getSourceImageUrl());
            // A tap on a link in the content hands the tapped widget and its URL to the
            // interactor's onParseUri; without an XBBDetailInteractor helper the tap does nothing.
            mContent.setIText(sourceInfo.getContent(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View widget, int viewID, String friendUrl) {
                    if (helper instanceof XBBDetailInteractor)
                        ((XBBDetailInteractor) helper).onParseUri(widget, friendUrl);
                }
            });
            // Only the values 0, 1 and 2 are handled. Any other value matches no case, so
            // visibility and texts stay as the previous bind left them.
            int state = sourceInfo.getPlaying();
            switch (state) {
                case 0:
                    // In state 0 both branches show the start time from getplaytime in the count
                    // label. With a notice set, the state label shows the notice text and the play
                    // icon is shown. Without one, both are hidden and the notify button is shown
                    // instead.
                    if (sourceInfo.playIsNotice()) {
                        mTvPlayState.setVisibility(View.VISIBLE);
                        mIcPlay.setVisibility(View.VISIBLE);
                        mTvNotify.setVisibility(View.GONE);
                        mTvPlayState.setText(context.getString(com.dorrorel.activity.R.string.text_xbb_live_has_notice));
                        mTvPlayCount.setText(context.getString(com.dorrorel.activity.R.string.text_xbb_live_tag_start_live, sourceInfo.getplaytime()));
                    } else {
                        mIcPlay.setVisibility(View.GONE);
                        mTvNotify.setVisibility(View.VISIBLE);
                        mTvPlayState.setVisibility(View.GONE);
                        mTvPlayCount.setText(context.getString(com.dorrorel.activity.R.string.text_xbb_live_tag_start_live, sourceInfo.getplaytime()));
                    }
                    break;
                // States 1 and 2 set the same visibility and the same view count from
                // getPlayviews. Only the state label's string differs between them.
                case 1:
                    mTvPlayState.setVisibility(View.VISIBLE);
                    mIcPlay.setVisibility(View.VISIBLE);
                    mTvNotify.setVisibility(View.GONE);
                    mTvPlayCount.setText(context.getString(com.dorrorel.activity.R.string.text_article_live_count, sourceInfo.getPlayviews()));
                    mTvPlayState.setText(context.getString(com.dorrorel.activity.R.string.text_xbb_detail_playing_live));
                    break;
                case 2:
                    mTvPlayState.setVisibility(View.VISIBLE);
                    mIcPlay.setVisibility(View.VISIBLE);
                    mTvNotify.setVisibility(View.GONE);
                    mTvPlayCount.setText(context.getString(com.dorrorel.activity.R.string.text_article_live_count, sourceInfo.getPlayviews()));
                    mTvPlayState.setText(context.getString(com.dorrorel.activity.R.string.text_xbb_live_review));
                    break;
            }
            // Listeners are set again on each bind so that they capture this bind's context and
            // sourceInfo rather than an earlier item's.
            setClickListeners(context, sourceInfo);
        }
    }

    private void setClickListeners(final Context context, final XBBSourceInfo sourceInfo) {
        AppUtil.clicks(mTvTitle, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The title and the cover image open the same live detail screen.
                LivePathsKt.toLiveDetail(context, (int) sourceInfo.getSourceId());
            }
        });
        AppUtil.clicks(mSdvImage, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                LivePathsKt.toLiveDetail(context, (int) sourceInfo.getSourceId());
            }
        });
        AppUtil.clicks(mTvNotify, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // getAdapterPosition is read when the tap happens, not when the item is bound. It
                // can be RecyclerView.NO_POSITION (-1) if the item has been removed and layout has
                // not run yet.
                if (helper instanceof XBBDetailInteractor)
                    ((XBBDetailInteractor) helper).onNoticeClick(getAdapterPosition(), sourceInfo);
            }
        });
    }
}
