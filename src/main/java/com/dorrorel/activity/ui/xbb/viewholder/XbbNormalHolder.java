/*
 * A feed RecyclerView row for shared or commented content, built from composite views (header,
 * content card, bottom bar) plus the text and relay views. setListener stores the listener and
 * page first; the three-argument onBindView then hands them, the item and the current adapter
 * position to each part, and uses the default methods of XbbFeedContentBinder for the text, the
 * relay block and the swap between bar and delete button. The protected constructor lets a
 * subclass inflate another layout with the same ids.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.activity.ui.xbb.view.XbbBottomLayout;
import com.dorrorel.activity.ui.xbb.view.XbbHeaderLayout;
import com.dorrorel.activity.ui.xbb.view.XbbNormalLayout;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * Feed row of a post that shares or comments on other content (notes, comments, activities, votes,
 * shared articles and posts): header, text, the relayed original, the card of the content and the
 * bottom bar.
 */
public class XbbNormalHolder extends RecyclerView.ViewHolder implements RecommendInterestedInterface, XbbRecyclerHolderBinder<XbbItemInfo>, XbbFeedContentBinder {

    private final XbbHeaderLayout mHeader;
    private final ExpandableTextView mTvContent;
    private final TextView mTvWhole;
    private final View mRelayDivider;
    private final LinearLayout mLinearRelayOrigin;
    private final LinksClickableTextView mRelayOriginContent;
    private final XbbNormalLayout mNormal;
    private final XbbBottomLayout mBottom;
    private final TextView mTvDelete;

    /**
     * Set only by setListener; before that they are null and 0 and are passed to the parts as
     * such.
     */
    private XbbListAdapter.OnItemClickListener listener;
    private int from;

    public XbbNormalHolder(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_xbb_normal);
    }

    /**
     * The layout must contain every id looked up below, because the bind calls these views without
     * null checks.
     */
    protected XbbNormalHolder(Context context, ViewGroup parent, @LayoutRes int layout) {
        super(LayoutInflater.from(context).inflate(layout, parent, false));
        mHeader = itemView.findViewById(R.id.headera);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mTvWhole = itemView.findViewById(R.id.tv_whole);
        mRelayDivider = itemView.findViewById(R.id.relay_divider);
        mLinearRelayOrigin = itemView.findViewById(R.id.linear_relay_origin);
        mRelayOriginContent = itemView.findViewById(R.id.relay_origin_content);
        mNormal = itemView.findViewById(R.id.normal);
        mBottom = itemView.findViewById(R.id.bottom);
        mTvDelete = itemView.findViewById(R.id.tv_delete);
    }

    /** Call before binding: the listener and the list's page (XbbListFragment.XBB_PAGE_*) go to the parts. */
    public void setListener(XbbListAdapter.OnItemClickListener listener, int from) {
        this.listener = listener;
        this.from = from;
    }

    /**
     * getView hands the header's delete frame to the RecommendInterestedInterface caller, and
     * setViewGone hides it only while it is visible.
     */
    @Override
    public View getView() {
        return mHeader.getFrameDelete();
    }

    @Override
    public void setViewGone() {
        if (mHeader.getFrameDelete().getVisibility() == View.VISIBLE) {
            mHeader.getFrameDelete().setVisibility(View.GONE);
        }
    }

    /**
     * The two-argument form does nothing; rows are bound only through the three-argument form.
     */
    @Override
    public void onBindView(Context context, XbbItemInfo info) {
    }

    @Override
    public void onBindView(Context context, final XbbItemInfo info, PreAdapter adapter) {
        // The header gets this holder as well as the adapter, position and page.
        mHeader.setListener(listener);
        mHeader.setHolder(this);
        mHeader.setData(adapter, info, getAdapterPosition(), from);
        // setupRelay sets the text first; setupContent then reads isExpandable on that new text,
        // so swapping the two calls would size the "whole text" link by the old text.
        setupRelay(context, mTvContent, mRelayDivider, mRelayOriginContent, mLinearRelayOrigin, mTvWhole, listener, info);
        setupContent(context, mTvContent, mTvWhole);
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind, so it follows later moves;
                // RecyclerView gives -1 while the row is being removed.
                if (listener != null) listener.onContentClick(v, info, getAdapterPosition());
            }
        });
        mNormal.setListener(listener);
        mNormal.setData(info, getAdapterPosition());
        mBottom.setListener(listener);
        // The bar is filled first and setupBottom then decides whether it shows at all or gives
        // way to the delete button.
        mBottom.setData(info, getAdapterPosition(), from);
        setupBottom(mBottom, mTvDelete, listener, info, from);
    }
}
