/*
 * Row that expands or collapses the top-post list. When the list is expanded, onBindView shows the
 * collapse text with an up arrow; otherwise it shows the expand text with a down arrow. It also
 * installs a click listener that reports the opposite state to the listener given through
 * setListener.
 */
package com.dorrorel.activity.ui.cars.seriesforum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostListPagerAdapter;
import com.dorrorel.bbs.R;

public class TopPostOpenTipHolder extends RecyclerView.ViewHolder {


    @BindView(com.dorrorel.activity.R.id.tv_has_more)
    TextView tvHasMore;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    private NewPostListPagerAdapter.OnPostListPageItemClickListener listener;


    public TopPostOpenTipHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(com.dorrorel.activity.R.layout.item_series_top_post_open, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void setListener(NewPostListPagerAdapter.OnPostListPageItemClickListener listener) {
        this.listener = listener;
    }

    public void onBindView(final Context context, final boolean expanded) {
        if (expanded) {
            tvHasMore.setText(context.getResources().getString(com.dorrorel.activity.R.string.text_collapse));
            ivArrow.setImageDrawable(context.getResources().getDrawable(com.dorrorel.activity.R.drawable.ic_search_arrow_up_grey));
        } else {
            tvHasMore.setText(context.getResources().getString(com.dorrorel.activity.R.string.text_expand));
            ivArrow.setImageDrawable(context.getResources().getDrawable(com.dorrorel.activity.R.drawable.ic_search_arrow_down_grey));
        }
        // A new listener is set on each bind and captures that bind's expanded value, so a tap
        // always asks for the inverse of what is shown. For example, a row bound with expanded
        // false calls onTopPostOpenTip(true) when tapped. setListener must be called before any
        // tap, or listener is null and the call throws.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap the handler; the exit call is not
                // reached if onTopPostOpenTip throws.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onTopPostOpenTip(!expanded);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


}
