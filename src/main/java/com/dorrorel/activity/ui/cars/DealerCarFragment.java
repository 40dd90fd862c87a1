/*
 * Shows one dealer's cars in a list, each row with picture, title, price and an ask-price button.
 * The car list, dealer id and a bottom-bar flag travel in the arguments built by newInstance.
 * onCreate reads the list back, and setup shows or hides the bottom bar before handing the list to
 * update. update builds the inner adapter once and afterwards only swaps its items, and every call
 * ends by switching the multi-state view between empty and content from the adapter's count.
 */
package com.dorrorel.activity.ui.cars;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.pub.AskPriceFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.DealerCar;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DealerCarFragment extends BaseDealerTabFragment {
    private DealerCarAdapter adapter;
    private List<DealerCar> dealerCars;

    public static DealerCarFragment newInstance(List<DealerCar> cars, long dealerId, boolean isPhoneDial) {
        Bundle args = new Bundle();
        // cars must not be null, since it is copied into a new ArrayList, the type this Bundle
        // call requires; the three keys here are the ones read back below.
        args.putParcelableArrayList("key_data", new ArrayList<>(cars));
        args.putLong("key_dealer_id", dealerId);
        args.putBoolean("key_phone_dial", isPhoneDial);

        DealerCarFragment fragment = new DealerCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dealerCars = getArguments().getParcelableArrayList("key_data");
        }
    }

    @Override
    public void setup() {
        super.setup();
        setBottomShow();
        update(dealerCars);
    }

    public void setBottomShow() {
        if (getArguments() != null) {
            boolean isShow = getArguments().getBoolean("key_phone_dial", false);
            // The bottom bar is hidden when the flag is false or was never stored.
            mViewBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    @Override
    public void onRefreshStart() {
        // Clearing the rows first keeps stale cars from showing under the loading state; like
        // onRefreshFailure, this expects update to have created the adapter already.
        adapter.setItems(null);
        mMsv.setState(MultiStateView.STATE_LOADING);
    }

    @Override
    public void onRefreshFailure() {
        adapter.setItems(null);
        mMsv.setState(MultiStateView.STATE_FAILURE);
    }

    public void update(List<DealerCar> data) {
        if (adapter == null) {
            // The dealer id is read only here, so it stays fixed for the adapter's lifetime; later
            // calls keep it and replace just the items.
            adapter = new DealerCarAdapter(data, getArguments().getLong("key_dealer_id"));
            mRv.setAdapter(adapter);
        } else {
            adapter.setItems(data);
        }

        updateEmptyState();
    }

    private void updateEmptyState() {
        // For example, update(null) leaves zero items and shows the empty state.
        if (adapter.getCount() == 0) {
            mMsv.setState(MultiStateView.STATE_EMPTY);
        } else {
            mMsv.setState(MultiStateView.STATE_CONTENT);
        }
    }

    class DealerCarAdapter extends SmartRecyclerAdapter {
        /**
         * The adapter owns its own list, copied from the caller, so later changes to the passed
         * list do not reach the rows.
         */
        private final List<DealerCar> items = new ArrayList<>();
        private long dealerId;

        DealerCarAdapter(List<DealerCar> data, long dealerId) {
            this.dealerId = dealerId;
            if (data != null) {
                items.addAll(data);
            }
        }

        public void setItems(List<DealerCar> data) {
            items.clear();
            // Null and empty input both leave the list empty, and the full notify rebinds every
            // visible row.
            if (data != null && data.size() > 0) {
                items.addAll(data);
            }

            notifyDataSetChanged();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
            // viewType is ignored: every row uses the single dealer car layout.
            return createHolder(layoutInflater, parent, viewType);
        }

        protected ViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
            return new ViewHolder(layoutInflater.inflate(R.layout.item_dealer_car, parent, false));
        }

        @Override
        protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
            bindHolder(context, ((ViewHolder) holder), position);
        }

        protected void bindHolder(Context context, ViewHolder holder, int position) {
            holder.bind(context, getCar(position));
        }


        public DealerCar getCar(int position) {
            return items.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getCar(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

            @BindView(com.dorrorel.bbs.R.id.sdv)
            SimpleDraweeView mSdv;
            @BindView(com.dorrorel.bbs.R.id.tv_title)
            TextView mTvTitle;
            @BindView(com.dorrorel.bbs.R.id.tv_price)
            TextView mTvPrice;
            @BindView(com.dorrorel.bbs.R.id.btn_ask_price)
            Button mBtnAskPrice;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void onBindView(Context context, Object data) {
                bind(context, ((DealerCar) data));
            }

            public void bind(Context context, final DealerCar data) {
                mSdv.setImageURI(data.getCarIcon());
                // The parts are joined with no separator, e.g. year 2018, series X and name Y give
                // 2018XY; the same string is reused as the ask-price title.
                final String title = data.getYear() + data.getSeriesName() + data.getName();
                mTvTitle.setText(title);
                mTvPrice.setText(data.getPrice());
                // The listener is set again on every bind so a recycled row opens the ask-price
                // screen for its current car, not the one it showed before.
                mBtnAskPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Instrumentation enter and exit bracket the handler; between them the
                        // fragment's click hook runs, a click event with two fixed labels is
                        // reported, and the ask-price screen opens with the car's series id and
                        // this adapter's dealer id.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        DealerCarFragment.this.click(v);
                        AppUtil.clickEvent("7xundijia", "经销商详情");

                        AskPriceFragment.open(DealerCarFragment.this, "", data.getSeriesId(), DealerCarAdapter.this.dealerId, title);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }
}
