/*
 * Shows one saved search-history entry as a single line holding its value, set as plain text
 * without HTML conversion. Unlike the other holders in this package, the constructor takes the
 * parent first and the context second, so callers must pass the arguments in that order.
 */
package com.dorrorel.activity.ui.pub.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.data.SearchHistory;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class SearchHistoryHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<SearchHistory> {
    @BindView(R.id.tv)
    TextView mTvName;

    public SearchHistoryHolder(ViewGroup parent, Context context) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_search_history, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, SearchHistory item) {
        mTvName.setText(item.getValue());
    }
}
