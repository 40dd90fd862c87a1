/*
 * Shows an XBBSourceInfo as a detail row with the post's text, its relay block, a title and an
 * inline player. The player's click listener and texture view are set once in the constructor,
 * before any bind; onBindView stores the bound item in sourceInfo, and the listener reads that
 * field at tap time, so it always acts on the current item. The relay block is filled by the
 * inherited setRelayInfo.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailInteractor;
import com.dorrorel.data.entity.XBBSourceInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.norrarel.library.DetailNorraRelPlayer;
import com.norrarel.library.inter.VideoClickListener;

/**
 * The video a feed post comments on: the post's words (with the relayed author's words when it
 * relays), the video's title and its player.
 */
public class XBBDetailCommentVideoHolder extends XBBDetailHolder {

    LinksClickableTextView mContent;
    TextView mTitle;
    DetailNorraRelPlayer mVideoPlayer;
    View mRelayDivider;
    LinksClickableTextView mRelayOriginContent;
    LinearLayout mLinearRelayOrigin;

    /**
     * Written on each bind and read by the player's listener; null until the first bind.
     */
    private XBBSourceInfo sourceInfo;

    public XBBDetailCommentVideoHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_comment_video);
        // Set once per holder, not per bind, so the listener must go through the sourceInfo field.
        mVideoPlayer.setVideoClickListener(new VideoClickListener() {
            @Override
            public void onDetailIn(View view) {
                // Before any bind sourceInfo is null and the tap is ignored. The player's position
                // is only read once it is prepared; otherwise 0L is sent.
                if (sourceInfo != null && helper instanceof XBBDetailInteractor) {
                    ((XBBDetailInteractor) helper).onVideoClicked(sourceInfo.getVideo(), sourceInfo.getSourceTitle(),
                            sourceInfo.getSourceImageUrl(), mVideoPlayer.isPrepared() ? mVideoPlayer.getCurrentPosition() : 0L, 0);
                }
            }

            // The other player callbacks do nothing in this row.
            @Override
            public void goFullScreen() {
            }

            @Override
            public void onWifiNotifyShow(boolean isShow) {
            }

            @Override
            public void onComplete() {
            }
        });
        mVideoPlayer.initTextureView();
    }

    @Override
    public void onBindView(Context context, Object object) {
        if (!(object instanceof XBBSourceInfo)) return;
        sourceInfo = (XBBSourceInfo) object;
        mContent.setText(sourceInfo.getContent());
        // Null or empty text hides the view.
        mContent.setVisibility(TextUtils.isEmpty(sourceInfo.getContent()) ? View.GONE : View.VISIBLE);
        // Only quote == 1 counts as a relay; any other value goes to setRelayInfo as false.
        setRelayInfo(context, mContent, mRelayDivider, mRelayOriginContent, mLinearRelayOrigin, sourceInfo.getQuote() == 1,
                sourceInfo.getQuoteUsername(), sourceInfo.getContent(), sourceInfo.getQuoteDesc(), helper,
                sourceInfo.getQuoteXid(), sourceInfo.getQuoteUid());
        mTitle.setText(sourceInfo.getSourceTitle());
        mTitle.setVisibility(TextUtils.isEmpty(sourceInfo.getSourceTitle()) ? View.GONE : View.VISIBLE);
        mVideoPlayer.setUp(sourceInfo.getVideo(), 1, context);
        mVideoPlayer.setRestorable(true, sourceInfo.getVideo());
        // Only a non-empty image URL is parsed and set as the thumbnail.
        if (!TextUtils.isEmpty(sourceInfo.getSourceImageUrl())) {
            mVideoPlayer.setThumbnail(Uri.parse(sourceInfo.getSourceImageUrl()));
        }
        mVideoPlayer.setVideoTime(sourceInfo.getDuration());
    }
}
