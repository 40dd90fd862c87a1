/*
 * Shows competing car series after an inquiry, each with a one-tap ask-price button whose look
 * follows a per-position state. The constructor puts an identity header marker in front of the
 * series list and stores the result of the base build step. getViewType tells the header from
 * series rows by comparing each item against that marker. setState, which the row itself calls and
 * outside code may also call, stores a state and rebinds that row. Button taps are handed to
 * OneKeyAskPriceListener.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.SaleTypeUtil;
import com.dorrorel.data.entity.AskPriceResult;
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键询价结果Adapter
 */
public class AskPriceResultAdapter extends SuperSlimAdapterImpl<RecyclerView.ViewHolder> {

    public static final int STATE_FAILURE = 3;
    public static final int STATE_SUCCESS = 2;

    private final List<Object> items = new ArrayList<>();
    /**
     * The marker is compared by identity, so no series object can be mistaken for the header.
     */
    private final Object headerMarker = new Object();
    /**
     * Row states are keyed by adapter position. An absent key reads as 0, the idle state, so new
     * rows start with an enabled button.
     */
    private final SparseIntArray states = new SparseIntArray();
    private OneKeyAskPriceListener askPriceListener;

    public AskPriceResultAdapter(List<AskPriceResult.Compete> list, @NonNull OneKeyAskPriceListener listener) {
        List<Object> initialItems = new ArrayList<>();
        initialItems.add(headerMarker);
        initialItems.addAll(list);
        items.addAll(build(initialItems));
        askPriceListener = listener;
    }

    /**
     * notifyItemChanged makes onBindViewHolder run again for that row, which is how a state change
     * becomes visible.
     */
    public void setState(int position, int state) {
        states.put(position, state);
        notifyItemChanged(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == ViewType.HEADER) {
            return new AskPriceResultHeaderHolder(inflater, parent);
        } else {
            return new AskPriceResultHolder(inflater, parent);
        }
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, final int position) {
        int viewType = getViewType(position);
        if (viewType == ViewType.HEADER) {
            // A count of 1 means the header is the only item. In that case the header stretches to
            // fill the list, gets 26dp side and bottom padding and 108dp top padding, and hides
            // its divider.
            if (getCount() == 1) {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                // A holder not yet attached may have no layout params, so full-size ones are
                // created before the height is forced.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.itemView.setLayoutParams(params);

                int standardSize = UIUtils.dip2px(context, 26);
                int topSize = UIUtils.dip2px(context, 108);

                AskPriceResultHeaderHolder newHolder = (AskPriceResultHeaderHolder) holder;
                newHolder.mViewContent.setPadding(standardSize, topSize, standardSize, standardSize);

                newHolder.mViewDivider.setVisibility(View.GONE);
            }
        } else if (viewType == ViewType.NORMAL) {
            final AskPriceResultHolder newHolder = (AskPriceResultHolder) holder;
            // Every non-header item is cast to CompeteCarSeries, so any other type in items would
            // throw ClassCastException here.
            final AskPriceResult.CompeteCarSeries series = (AskPriceResult.CompeteCarSeries) getItem(position);
            newHolder.bindSeries(context, series);
            newHolder.mBtnOneKeyAskPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    int state = states.get(position);
                    // Only idle or failed rows start a request, so taps while a request is running
                    // or after success do nothing.
                    if (state == 0 || state == STATE_FAILURE) {
                        // The row moves to state 1 before the listener runs, which swaps the
                        // button for the progress bar and blocks repeat taps. The listener gets
                        // the holder's current adapter position.
                        int adapterPosition = newHolder.getAdapterPosition();
                        // 1: 询价中
                        setState(adapterPosition, 1);
                        askPriceListener.onAskPrice(adapterPosition, series);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Maps the state onto the views. States 0 and 3 show the enabled button with its
            // original label, 1 shows only the progress bar, and anything else, such as
            // STATE_SUCCESS, shows a disabled button with the success text.
            int state = states.get(position);
            if (state == 0 || state == STATE_FAILURE) {
                newHolder.mBtnOneKeyAskPrice.setVisibility(View.VISIBLE);
                newHolder.mBtnOneKeyAskPrice.setEnabled(true);
                // Restores the label captured when the holder was created, since a recycled holder
                // may still show the success text.
                newHolder.mBtnOneKeyAskPrice.setText(newHolder.mAskPriceText);
                newHolder.mProgressBar.setVisibility(View.INVISIBLE);
            } else if (state == 1) {
                newHolder.mBtnOneKeyAskPrice.setVisibility(View.INVISIBLE);
                newHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                newHolder.mBtnOneKeyAskPrice.setVisibility(View.VISIBLE);
                newHolder.mBtnOneKeyAskPrice.setEnabled(false);
                newHolder.mProgressBar.setVisibility(View.INVISIBLE);
                newHolder.mBtnOneKeyAskPrice.setText(R.string.text_ask_price_success);
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewType(int position) {
        Object item = getItem(position);
        // The check is an identity comparison against the marker; every other item is treated as a
        // series row.
        if (item == headerMarker) {
            return ViewType.HEADER;
        } else {
            return ViewType.NORMAL;
        }
    }

    /**
     * Supplies the section layout and section text id to the base adapter.
     */
    @Override
    protected int getSectionLayoutId() {
        return R.layout.layout_section_secondary_background;
    }

    @Override
    protected int getSectionTextId() {
        return com.dorrorel.bbs.R.id.tv_section;
    }

    public static class ViewType {
        public static final int NORMAL = 2;
        public static final int HEADER = 1;
    }

    static class AskPriceResultHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder{
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.btn_one_key_ask_price)
        Button mBtnOneKeyAskPrice;
        @BindView(R.id.progress_bar)
        ProgressBar mProgressBar;
        /**
         * The label comes from the inflated layout and is read right after binding, so later binds
         * can put it back after the success text has replaced it.
         */
        private final CharSequence mAskPriceText;

        AskPriceResultHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_ask_price, parent, false));
            ButterKnife.bind(this, itemView);
            mAskPriceText = mBtnOneKeyAskPrice.getText();
        }

        public void bindSeries(Context context, AskPriceResult.CompeteCarSeries series) {
            mSdv.setImageURI(series.getImageUrl());
            mTvName.setText(series.getName());
            mTvPrice.setText(series.getPrice());

            int saleType = series.getSaleType();
            mTvPrice.setTextColor(SaleTypeUtil.getColor(context, saleType));
        }

        /**
         * This is the RecyclerHolderBinder entry point for an untyped item, which must be a
         * CompeteCarSeries.
         */
        @Override
        public void onBindView(Context context, Object o) {
            AskPriceResult.CompeteCarSeries carSeries = (AskPriceResult.CompeteCarSeries) o;
            bindSeries(context, carSeries);
        }
    }

    /**
     * The header's divider and content padding are changed by onBindViewHolder when the list holds
     * no series rows.
     */
    static class AskPriceResultHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(com.dorrorel.bbs.R.id.view_divider)
        View mViewDivider;
        @BindView(R.id.view_content)
        View mViewContent;

        AskPriceResultHeaderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_ask_price_header, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OneKeyAskPriceListener {
        void onAskPrice(int position, AskPriceResult.CompeteCarSeries competeCarSeries);
    }
}
