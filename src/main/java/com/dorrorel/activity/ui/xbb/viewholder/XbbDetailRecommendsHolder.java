/*
 * A row holding a horizontal list of recommended articles, which reports exposures to tracking.
 * Each bind builds a new layout manager and adapter, fills the adapter with the given list and
 * wires its click callbacks; a praise click opens that article's detail. A shared scroll listener
 * sends the adapter's track buffer as one exposure event whenever scrolling goes idle, then
 * empties it. One second after each bind, the same flush also runs once without any scroll. The
 * listener is removed before it is re-added, so rebinding never registers it twice.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.xbb.adapter.XBBDetailRecommendAdapter;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.data.entity.XBBDetailRecommend;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.List;

public class XbbDetailRecommendsHolder extends XBBDetailHolder {

    /**
     * Replaced on every bind, together with mAdapter.
     */
    private LinearLayoutManager mLayoutManager;
    private XBBDetailRecommendAdapter mAdapter;

    @BindView(R.id.rv_like)
    EndlessRecyclerView rvLike;

    public XbbDetailRecommendsHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_recommends);
        // Fills rvLike through XbbDetailRecommendsHolder_ViewBinding.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, Object data) {
        // Unchecked cast: only the List type fails here. Wrong element types surface later, when
        // the items are read.
        List<XBBDetailRecommend> list = (List<XBBDetailRecommend>) data;

        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //禁用掉EndlessRecyclerView 的 加载事件
        rvLike.setLoadMoreEnable(false);
        rvLike.setLayoutManager(mLayoutManager);
        // A new adapter on every bind discards the previous row's items and click listener.
        mAdapter = new XBBDetailRecommendAdapter();
        rvLike.setAdapter(mAdapter);
        mAdapter.addAll(list);
        mAdapter.setOnItemClick(new XBBDetailRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, XBBDetailRecommend value) {
                onRecommendItemClick(adapter, view, position, value);
            }

            @Override
            public void onPraiseClick(XBBDetailRecommend recommend) {
                // Ignores a null item; otherwise it opens the detail with the item's id and author
                // id.
                if (recommend == null) {
                    return;
                }
                XBBPathsKt.toXBBDetail(itemView.getContext(),recommend.getId(),recommend.getAuthorId());
            }

            public void onRecommendItemClick(SmartRecyclerAdapter adapter, View view, int position,
                                              final XBBDetailRecommend recommend) {
            }

        });
        // Removing first keeps exactly one registration across repeated binds of the same view.
        rvLike.removeOnScrollListener(mScrollListener);
        rvLike.addOnScrollListener(mScrollListener);
        // After 1000 ms, fakes an idle state so exposures are flushed even if the user never
        // scrolls. The guard skips the flush if unbind has since nulled rvLike.
        rvLike.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rvLike!=null&& mScrollListener!=null&&mAdapter!=null){
                    mScrollListener.onScrollStateChanged(rvLike, RecyclerView.SCROLL_STATE_IDLE);

                }
            }
        }, 1000);

    }


    /**
     * A single instance per holder, so the remove and add above always refer to the same listener.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state flushes. For example, if the buffer holds "a,b", "a,b" is sent
            // once and the buffer is emptied, so the same contents are not sent again at the next
            // idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mAdapter != null) {
                    StringBuffer trackSb = mAdapter.getTrackSb();
                    if (trackSb != null && !TextExtensionKt.isEmpty(trackSb)) {
                        TrackUtilKt.trackXBBExposureEvent(trackSb.toString());
                        trackSb.delete(0, trackSb.length());
                    }
                }
            }
        }
    };

}
