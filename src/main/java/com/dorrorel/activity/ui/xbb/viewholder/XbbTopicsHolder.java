/*
 * Shows the topic section row of the feed: a header with a check-all link above a horizontal
 * EndlessRecyclerView of topics, which is fed by a nested XBBTopicsAdapter. The nested list, its
 * layout manager and its adapter are built on the first bind and kept for all later binds of the
 * same holder. The listener from setListener is handed to the nested adapter on each bind and is
 * also read by the check-all tap when it happens. For that reason it must be set before a bind for
 * the topic cards to receive it.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XBBTopicsAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class XbbTopicsHolder extends RecyclerView.ViewHolder implements XbbRecyclerHolderBinder<XbbItemInfo> {
    @BindView(R.id.ll_topic)
    LinearLayout lLTopic;

    @BindView(R.id.tv_topic_section)
    TextView mTvSection;
    @BindView(R.id.iv_topic)
    ImageView iMvTopic;
    @BindView(R.id.rv_topics)
    EndlessRecyclerView rvTopics;

    @BindView(R.id.border)
    View border;
    @BindView(R.id.btn_check_all)
    TextView mBtnCheckAll;
    @BindView(R.id.iv_check_all_arrow)
    ImageView mIvCheckAllArrow;
    @BindView(R.id.linear_check_all)
    LinearLayout mLinearCheckAll;

    /**
     * Null until setListener runs; it is passed to the nested adapter on each bind and checked on
     * each check-all tap.
     */
    private XbbListAdapter.OnItemClickListener onItemClickListener;

    /**
     * Null until the first bind; a non-null value is what marks the nested list as already set up.
     */
    private XBBTopicsAdapter adapter;
    public XbbTopicsHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_topics, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Created together with adapter on the first bind, and passed to the adapter again on every
     * later bind.
     */
    private LinearLayoutManager layoutManager;

    /**
     * This bind is empty; the row is only filled through the overload that also takes the adapter.
     */
    @Override
    public void onBindView(Context context, XbbItemInfo item) {

    }

    @Override
    public void onBindView(Context context, XbbItemInfo info, PreAdapter adapter) {
        // The border shows only when this row is at adapter position 0, the top of the outer list;
        // getAdapterPosition returns -1 for a holder that is not in the adapter, and that case
        // hides it too.
        if (getAdapterPosition() == 0)
            border.setVisibility(View.VISIBLE);
        else
            border.setVisibility(View.GONE);
        // Theme colors and icons are applied on every bind, so a recycled row follows the current
        // theme.
        lLTopic.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_normal, R.color.color_background_normal));
        iMvTopic.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_hot_topic, R.drawable.ic_xbb_hot_topic));
        mTvSection.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mBtnCheckAll.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        mIvCheckAllArrow.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_arrow_blue_right, R.drawable.ic_arrow_blue_right_selector));

        // First bind: builds the horizontal list with load-more turned off and fills the new
        // adapter. This branch reads info.getTheme() without the null and size checks of the else
        // branch, so info and its theme list must be non-null on the first bind.
        if(this.adapter == null){
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvTopics.setLoadMoreEnable(false);
            rvTopics.setLayoutManager(layoutManager);
            this.adapter = new XBBTopicsAdapter();
            rvTopics.setAdapter(this.adapter);
            this.adapter.addAll(info.getTheme());
        }else{
            // Later binds pass themes on only when info is non-null and the list has at least one
            // entry; otherwise the adapter keeps what it already holds.
            if(info != null && info.getTheme().size()>0){
                this.adapter.addAll(info.getTheme());
            }
        }
        // The listener and nested list are passed on every bind, so a listener set after the first
        // bind reaches the topic cards on the next bind; notifyDataSetChanged then redraws the
        // nested list.
        this.adapter.setListener(onItemClickListener,rvTopics,layoutManager);
        this.adapter.notifyDataSetChanged();
        // A new click listener replaces the old one on every bind. It reads onItemClickListener
        // when tapped, between the instrumentation enter and exit calls.
        mLinearCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onTopicAllClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setListener(XbbListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
