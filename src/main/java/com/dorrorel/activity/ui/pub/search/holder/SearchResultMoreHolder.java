/*
 * Shows the trailing "more" row of the mixed search results and sends taps to the listener with a
 * target index. The label row is visible only when the item has a title. The tap target is the
 * whole root view, which stays clickable even when the label is hidden.
 */
package com.dorrorel.activity.ui.pub.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.search.entity.MultiBaseData;
import com.dorrorel.activity.ui.pub.search.fragment.SearchMultiResultListener;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class SearchResultMoreHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<MultiBaseData> {

    @BindView(com.dorrorel.bbs.R.id.tv_more) TextView tvMore;
    @BindView(R.id.ll_root_view) RelativeLayout llRootView;
    @BindView(R.id.ll_more_view)RelativeLayout llMoreView;

    /**
     * May be null; the click handler checks it before use.
     */
    private SearchMultiResultListener listener;

    public SearchResultMoreHolder(SearchMultiResultListener listener, Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_result_multi_more, parent, false));
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, final MultiBaseData item) {

        // A null or empty title hides only the inner label row; the root row stays on screen and
        // clickable.
        if (!TextUtils.isEmpty(item.title)) {
            tvMore.setText(item.title);
            llMoreView.setVisibility(View.VISIBLE);
        } else {
            llMoreView.setVisibility(View.GONE);
        }

        // Set on every bind so the captured item, and its moreType, always match the row now
        // shown.
        llRootView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != listener) {
                    // moreType 110 sends 6; any other value, such as 0 or 120, sends 5.
                    listener.toSearchFragment(item.moreType == 110 ? 6 : 5);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
