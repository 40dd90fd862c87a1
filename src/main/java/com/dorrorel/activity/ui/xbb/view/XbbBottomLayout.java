package com.dorrorel.activity.ui.xbb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.data.entity.XbbItemInfo;

/**
 * Bottom action bar of a feed item in the xbb lists: relay, comment, praise and more. Taps go to
 * the adapter's listener and do nothing while none is set.
 */
public class XbbBottomLayout extends LinearLayout {

    private TextView mTvRelay;
    private LinearLayout mLlComment;
    private TextView mTvComment;
    private LinearLayout mLlPraise;
    private ImageView mIvPraise;
    private TextView mTvPraise;
    private View mMore;

    private XbbListAdapter.OnItemClickListener listener;

    public XbbBottomLayout(Context context) {
        super(context);
        inflateViews();
    }

    public XbbBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public XbbBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    private void inflateViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.layout_xbb_list_item_bottom, this);
        mTvRelay = findViewById(R.id.tv_relay);
        mLlComment = findViewById(R.id.ll_comment);
        mTvComment = findViewById(R.id.tv_comment);
        mLlPraise = findViewById(R.id.ll_praise);
        mIvPraise = findViewById(R.id.iv_praise);
        mTvPraise = findViewById(R.id.tv_praise);
        mMore = findViewById(R.id.iv_more);
    }

    public void setListener(XbbListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the item's counts and praise state; pageType is the list the item shows in
     * (XbbListFragment.XBB_PAGE_*), which the bar lays out alike.
     */
    public void setData(final XbbItemInfo info, final int position, int pageType) {
        mTvComment.setText(AppUtil.formatNumber(info.getCommentCount()));
        mTvPraise.setText(AppUtil.formatNumber(info.getLikeCount()));
        mIvPraise.setSelected(info.getIsPraise());
        mTvPraise.setSelected(info.getIsPraise());

        mLlPraise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item already praised takes no second praise.
                if (listener == null || info.getIsPraise()) return;
                listener.onPraiseClick(mTvPraise, mIvPraise, info, position);
            }
        });
        mLlComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCommentClick(v, info, position);
            }
        });
        mTvRelay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRelayClick(info, position);
            }
        });
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMoreClick(info, position);
            }
        });
    }

    /** Hides the relay action (items that can't be relayed, e.g. self-media posts). */
    public void setRelayInVisible() {
        mTvRelay.setVisibility(GONE);
    }
}
