/*
 * Binds a topic feed post that shares or comments on other content to one row: a header, the post
 * text with clickable links and a whole-text marker, the shared-content card and a bottom bar. The
 * listener set through setListener() is handed to the header, card and bottom bar on each bind.
 * Clicks are reported with the holder's adapter position.
 */
package com.dorrorel.activity.ui.topic.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.topic.adapter.TopicHomeListAdapter;
import com.dorrorel.activity.ui.topic.inter.TopicRecyclerHolderBinder;
import com.dorrorel.activity.ui.topic.view.TopicItemBottomLayout;
import com.dorrorel.activity.ui.topic.view.TopicItemHeaderLayout;
import com.dorrorel.activity.ui.topic.view.TopicItemNormalLayout;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * A topic's row of a post that shares or comments on other content: header, text, the card of the
 * content and the bottom bar.
 */
public class TopicNormalHolder extends RecyclerView.ViewHolder implements TopicRecyclerHolderBinder<XbbItemInfo> {

    private final TopicItemHeaderLayout mHeader;
    private final LinksClickableTextView mTvContent;
    private final TextView mTvWhole;
    private final TopicItemNormalLayout mNormal;
    private final TopicItemBottomLayout mBottom;

    private TopicHomeListAdapter.OnItemClickListener listener;

    public TopicNormalHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_topic_normal, parent, false));
        mHeader = itemView.findViewById(R.id.headera);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mTvWhole = itemView.findViewById(R.id.tv_whole);
        mNormal = itemView.findViewById(R.id.normal);
        mBottom = itemView.findViewById(R.id.bottom);
    }

    public void setListener(TopicHomeListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This bind does nothing; rows are drawn only by the overload that also gets the adapter.
     */
    @Override
    public void onBindView(Context context, XbbItemInfo item) {
    }

    @Override
    public void onBindView(Context context, final XbbItemInfo item, PreAdapter adapter) {
        mHeader.setListener(listener);
        mHeader.setHolder(this);
        // The header, card and bottom bar get the position read at bind time, while the text's
        // click handler below reads it again when clicked.
        mHeader.setData(adapter, item, getAdapterPosition());
        if (TextUtils.isEmpty(item.getContent())) {
            mTvContent.setVisibility(View.GONE);
            mTvWhole.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(item.getContent(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View v, int position, String url) {
                    if (listener != null) listener.onParseUri(v, url);
                }
            });
            // Only a TopicHomeListAdapter supplies a measured width; any other adapter passes 0 to
            // calLines.
            int width = adapter instanceof TopicHomeListAdapter ? ((TopicHomeListAdapter) adapter).getExpandableMeasuredWidth() : 0;
            // The whole-text marker's visibility follows calLines' result for this text and width.
            mTvWhole.setVisibility(UIUtils.calLines(mTvContent.getText(), width, 5, 16) ? View.VISIBLE : View.GONE);
        }
        // This click listener is set even when the text is hidden, and it reports the row's
        // position at click time.
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onContentClick(v, item, getAdapterPosition());
            }
        });
        mNormal.setListener(listener);
        mNormal.setData(item, getAdapterPosition());
        mBottom.setListener(listener);
        mBottom.setData(item, getAdapterPosition());
    }
}
