/*
 * Binds an XBBDetailTrends into a detail row: the post's text, the relay block through the
 * inherited setRelayInfo, and a source card with title, tag and cover. Tapping the card goes
 * through openSource, which chooses the article, feed-post or forum-post screen from the trends
 * type and passes the source id, plus the author id for feed posts. The card's listener captures
 * the bound item and is replaced on every bind.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.adapter.XBBDetailTrendsAdapter;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The content a feed post (a comment, a share, a note) is about: the post's words, the relayed
 * author's words when it relays, and the card of the content, which opens it.
 */
public class XBBDetailTrendsHolder extends XBBDetailHolder {

    private final LinksClickableTextView mTextContent;
    private final View mRelayDivider;
    private final LinearLayout mRelayLayout;
    private final LinksClickableTextView mRelayContent;
    private final View mLlSource;
    private final SimpleDraweeView mSdvImage;
    private final TextView mTvTitle;
    private final TextView mTvTag;

    public XBBDetailTrendsHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_trends);
        mTextContent = itemView.findViewById(R.id.text_content);
        mRelayDivider = itemView.findViewById(R.id.relay_divider);
        mRelayLayout = itemView.findViewById(R.id.linear_relay_origin);
        mRelayContent = itemView.findViewById(R.id.relay_origin_content);
        mLlSource = itemView.findViewById(R.id.ll_source);
        mSdvImage = itemView.findViewById(R.id.sdv_image);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvTag = itemView.findViewById(R.id.tv_tag);
    }

    @Override
    public void onBindView(final Context context, Object object) {
        // Any other object leaves the row as it was.
        if (!(object instanceof XBBDetailTrendsAdapter.XBBDetailTrends)) return;
        final XBBDetailTrendsAdapter.XBBDetailTrends trends = (XBBDetailTrendsAdapter.XBBDetailTrends) object;
        mTextContent.setText(trends.text);
        mTextContent.setVisibility(TextUtils.isEmpty(trends.text) ? View.GONE : View.VISIBLE);
        // Only quote == 1 marks a relay. The post's text goes both into mTextContent above and to
        // setRelayInfo.
        setRelayInfo(context, mTextContent, mRelayDivider, mRelayContent, mRelayLayout, trends.quote == 1,
                trends.quoteUsername, trends.text, trends.quoteDesc, helper, trends.quoteXid, trends.quoteUid);
        mTvTitle.setText(trends.sourceTitle);
        mTvTag.setText(trends.tag);
        // An empty tag hides its view, so no empty label box is left.
        mTvTag.setVisibility(TextUtils.isEmpty(trends.tag) ? View.GONE : View.VISIBLE);
        // A null or empty cover URL hides the image; otherwise it is made visible again, because a
        // reused row may have hidden it.
        if (TextUtils.isEmpty(trends.sourceImageUrl)) {
            mSdvImage.setVisibility(View.GONE);
        } else {
            mSdvImage.setVisibility(View.VISIBLE);
            mSdvImage.setImageURI(trends.sourceImageUrl);
        }
        // Replaced on each bind, so the card never opens an item this row showed earlier.
        mLlSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSource(context, trends);
            }
        });
    }

    /** Articles and their comments open the article, notes and short articles their feed post, the rest the forum post. */
    private static void openSource(Context context, XBBDetailTrendsAdapter.XBBDetailTrends trends) {
        // Traced: type 15 calls toArticleDetail(sourceId); type 12 calls toXBBDetail(sourceId,
        // authorId); type 5, or any number not listed, falls to toPostDetail(sourceId).
        switch (trends.type) {
            case 7:
            case 15:
                ArticlePathsKt.toArticleDetail(context, trends.sourceId);
                break;
            case 3:
            case 12:
                XBBPathsKt.toXBBDetail(context, trends.sourceId, trends.authorId);
                break;
            default:
                PostDetailPathsKt.toPostDetail(context, trends.sourceId);
                break;
        }
    }
}
