/*
 * Shows a list of coin records in a RecyclerView, one row per record with its description,
 * formatted time and credit count. The adapter keeps its own list: update replaces its contents
 * and add appends to it, and both ignore null or empty input. Rows are inflated from one layout
 * and filled by CoinHolder.bindCoin, which colours the credit red when it is positive and in the
 * secondary text colour otherwise.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.XcarCoin;
import com.dorrorel.holder.utils.NumberUtils;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class XcarCoinDetailAdapter extends SmartRecyclerAdapter<XcarCoin, XcarCoinDetailAdapter.CoinHolder> {
    /**
     * addAll copies the callers' elements into this list, so later changes to a caller's list do
     * not show up here.
     */
    private final List<XcarCoin> items = new ArrayList<>();

    public XcarCoinDetailAdapter(List<XcarCoin> items) {
        appendItems(items);
    }

    public void update(List<XcarCoin> items) {
        this.items.clear();
        appendItems(items);
        // Everything is redrawn because the new contents may differ from the old ones at any
        // position.
        notifyDataSetChanged();
    }

    public void add(List<XcarCoin> items) {
        // The old count is taken before appending, so with 10 rows and 5 new records this reports
        // an insert of 5 rows from position 10; null or empty input reports a range of 0.
        int start = getCount();
        appendItems(items);
        notifyItemRangeInserted(start, getCount() - start);
    }

    /**
     * Null and empty lists are skipped, so callers may pass either without a check.
     */
    private void appendItems(List<XcarCoin> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    @Override
    protected CoinHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CoinHolder(inflater.inflate(R.layout.item_fragment_xcar_coin_detail, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, CoinHolder holder, int position) {
        holder.bindCoin(context, getItem(position));
    }

    @Override
    public XcarCoin getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    class CoinHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.tv_title)
        TextView mTvTitle;

        @BindView(com.dorrorel.bbs.R.id.tv_time)
        TextView mTvTime;

        @BindView(R.id.tv_coin)
        TextView mTvCoin;

        /**
         * ButterKnife.bind fills the three annotated views, so it has to run before bindCoin
         * touches them.
         */
        CoinHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Context context, Object item) {
            // The cast throws ClassCastException if the item is not an XcarCoin.
            bindCoin(context, (XcarCoin) item);
        }

        public void bindCoin(Context context, XcarCoin coin) {
            mTvTitle.setText(coin.getDesc());
            mTvTime.setText(NumberUtils.getYearFormatTime(coin.getTime()));
            int credit = coin.getCredits();
            // A credit of 5 is formatted through the text_xcar_coin_credit string and drawn red,
            // while 0 or -3 is drawn as plain "0" or "-3" in the secondary colour.
            if (credit > 0) {
                mTvCoin.setText(context.getString(R.string.text_xcar_coin_credit, credit));
                mTvCoin.setTextColor(ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red));
            } else {
                mTvCoin.setText("" + credit);
                mTvCoin.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
            }
        }
    }
}
