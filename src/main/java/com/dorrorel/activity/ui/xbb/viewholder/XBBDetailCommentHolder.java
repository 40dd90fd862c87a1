/*
 * Binds one Comment into a row of a detail list. The constructor looks up the row's views once;
 * onBindView fills them from the comment and wires the praise and reply taps. setLast is separate
 * from onBindView, so whoever binds the row sets the divider for its position. Both taps act only
 * while the inherited helper is an XBBDetailCommentInteractor and do nothing otherwise.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.inter.XBBDetailCommentInteractor;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.data.entity.Comment;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A comment under a feed post's detail: the author, time, words and image, its praise count (a tap
 * praises it) and the reply button; the last comment has no divider under it.
 */
public class XBBDetailCommentHolder extends XBBDetailHolder {

    private final SimpleDraweeView mSdvPortrait;
    private final TextView mTvName;
    private final TextView mTvTime;
    private final TextView mTvPraiseCount;
    private final View mReply;
    private final LinksClickableTextView mTvContent;
    private final SimpleDraweeView mSdvImage;
    private final View mDivider;

    public XBBDetailCommentHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_comment);
        mSdvPortrait = itemView.findViewById(R.id.sdv_portrait);
        mTvName = itemView.findViewById(R.id.tv_name);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvPraiseCount = itemView.findViewById(R.id.tv_praise_count);
        mReply = itemView.findViewById(R.id.iv_reply);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mSdvImage = itemView.findViewById(R.id.sdv_image);
        mDivider = itemView.findViewById(R.id.divider);
    }

    /** The last comment of the list shows no divider. */
    public void setLast(boolean last) {
        mDivider.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBindView(Context context, Object object) {
        // Any other object returns at once and leaves the row showing whatever it last held.
        if (!(object instanceof Comment)) return;
        final Comment comment = (Comment) object;
        mSdvPortrait.setImageURI(comment.getIcon());
        mTvName.setText(comment.getUserName());
        mTvTime.setText(comment.getTime());
        mTvContent.setText(comment.getContent());
        // A null or empty URL hides the image; the other branch makes it visible again, since a
        // reused row may still have it hidden.
        if (TextUtils.isEmpty(comment.getImageUrl())) {
            mSdvImage.setVisibility(View.GONE);
        } else {
            mSdvImage.setVisibility(View.VISIBLE);
            mSdvImage.setImageURI(comment.getImageUrl());
        }
        mTvPraiseCount.setText(AppUtil.formatNumber(comment.getPraiseCount()));
        // The selected state follows the praised flag, so one view shows both the count and
        // whether it was praised.
        mTvPraiseCount.setSelected(comment.isPraised());
        // A new listener on each bind captures this comment, replacing the one left by an earlier
        // bind.
        mTvPraiseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPraised is read at tap time from the same comment object, so a comment already
                // praised sends nothing; the tapped view is handed on with the comment id.
                if (!comment.isPraised() && helper instanceof XBBDetailCommentInteractor) {
                    ((XBBDetailCommentInteractor) helper).addPraise(v, comment.getId());
                }
            }
        });
        // Reply needs no praise check; it passes 0, the comment id, the author's name and the user
        // id turned into a string.
        mReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an XBBDetailCommentInteractor as helper the reply tap does nothing.
                if (helper instanceof XBBDetailCommentInteractor) {
                    ((XBBDetailCommentInteractor) helper).quoteReply(0, comment.getId(), comment.getUserName(),
                            String.valueOf(comment.getUserId()));
                }
            }
        });
    }
}
