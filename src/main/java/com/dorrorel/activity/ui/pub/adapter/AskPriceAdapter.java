/*
 * Drives the dealer-selection list for a price inquiry. It keeps a recommended list and an
 * other-dealers list and lays them out in one RecyclerView as a header, the recommended rows, an
 * optional divider and then the other rows. The position arithmetic in getCount, getViewType and
 * getItem must agree to map rows onto the two lists. Tapping a row flips that dealer's isCheck
 * flag in place, so getDealerIds later reads the selection straight from the models. A registered
 * ItemClickListener hears phone taps and whether any dealer is now checked.
 */
package com.dorrorel.activity.ui.pub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.data.entity.AskPriceDealersResp;
import com.dorrorel.data.entity.NewDealer;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 询底价Adapter
 */

//询底价汽车商家列表Adapter
public class AskPriceAdapter extends SmartRecyclerAdapter<NewDealer, RecyclerView.ViewHolder> {
    public static final int MIN_CHECKED_NUMBER = 1;
    /**
     * Recommended dealers, which occupy positions 1 through dealers.size(), right after the
     * header.
     */
    private final ArrayList<NewDealer> dealers = new ArrayList<>();
    /**
     * Other dealers, which come after the divider when recommended dealers exist and right after
     * the header otherwise.
     */
    private final ArrayList<NewDealer> otherDealers = new ArrayList<>();
    private ItemClickListener clickListener;

    //是否可点击
    private boolean clickEnabled = true;

    //数据是否加载完毕
    private boolean dataLoaded = false;

    /**
     * Fills the lists but leaves dataLoaded false, so an empty initial response yields no rows at
     * all until update is called.
     */
    public AskPriceAdapter(AskPriceDealersResp response) {
        loadDealers(response);
    }

    public void setItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Replaces both lists and marks the data as loaded, so an empty result still shows the header
     * with its no-dealer text.
     */
    public void update(AskPriceDealersResp response) {
        dealers.clear();
        otherDealers.clear();
        loadDealers(response);
        dataLoaded = true;
        notifyDataSetChanged();
    }

    public void clear() {
        dealers.clear();
        otherDealers.clear();
        dataLoaded = false;
        notifyDataSetChanged();
    }


    //询底价提交时所需的选中商家id
    public long[] getCheckIds() {
        Long[] dealerIds = getDealerIds();
        long[] longs = new long[dealerIds.length];
        for (int i = 0; i < longs.length; i++) {
            longs[i] = dealerIds[i];
        }
        return longs;
    }

    //询底价提交时所需的选中商家id
    public Long[] getDealerIds() {
        // Collects checked dealers, recommended ones first and then the others. With recommended A
        // (checked) and B, plus other C (checked), the result is [A, C]; with nothing checked it
        // is an empty array.
        List<Long> longs = new ArrayList<>();
        if (dealers.size() > 0) {
            for (NewDealer dealer : dealers) {
                if (dealer.isCheck) {
                    longs.add(Long.valueOf(dealer.dealerId));
                }
            }
        }
        if (otherDealers.size() > 0) {
            for (NewDealer dealer : otherDealers) {
                if (dealer.isCheck) {
                    longs.add(Long.valueOf(dealer.dealerId));
                }
            }
        }
        return longs.toArray(new Long[longs.size()]);
    }

    /**
     * Rows read clickEnabled at tap time, and the full refresh rebinds every visible row after the
     * switch.
     */
    public void enableClick(boolean enable) {
        clickEnabled = enable;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == ViewType.HEADER_COMPLETELY) {
            return new AskPriceHeaderHolder(inflater, parent);
        } else if (viewType == ViewType.NORMAL) {
            return new DealerViewHolder(inflater, parent);
        } else if (viewType == ViewType.DIVIDER) {
            return new DividerViewHolder(inflater, parent);
        }
        // FOOTER rows, which hold the other dealers, land here and use the same dealer layout as
        // NORMAL rows.
        return new DealerViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DealerViewHolder) {
            ((DealerViewHolder)holder).bindDealer(context, getItem(position));
        } else if (holder instanceof AskPriceHeaderHolder) {
            AskPriceHeaderHolder headerHolder = (AskPriceHeaderHolder)holder;
            // With both lists empty, the header exists only when getCount returned 1, that is
            // after update has set dataLoaded.
            if (dealers.size() == 0 && otherDealers.size() == 0) {
                headerHolder.bindTitle(context, 3);
            } else if (dealers.size() == 0 && otherDealers.size() != 0) {
                headerHolder.bindTitle(context, 2);
            } else {
                headerHolder.bindTitle(context, 1);
            }
        }
    }

    @Override
    public NewDealer getItem(int position) {
        // Shifts past the header, so position 1 maps to dealers index 0. Position 0 must never
        // reach here, since it would ask for index -1; onBindViewHolder calls this only for dealer
        // rows.
        if (position <= dealers.size()) {
            return dealers.get(position - 1);
        } else if (dealers.size() == 0) {
            // Without recommended dealers there is no divider, so only the header is skipped and
            // position 1 gives otherDealers index 0.
            return otherDealers.get(position - dealers.size() - 1);
        } else {
            // With recommended dealers, both the header and the divider are skipped. For 2
            // recommended and 3 other dealers, position 4 gives otherDealers index 0 and position
            // 6 gives index 2.
            return otherDealers.get(position - dealers.size() - 2);
        }
    }

    @Override
    public int getCount() {
        // Adds one row for the header plus one for the divider, which exists only when both lists
        // are non-empty; 2 recommended and 3 other dealers give 7 rows.
        if (otherDealers.size() != 0 && dealers.size() != 0) {
            return 2 + otherDealers.size() + dealers.size();
        } else if (otherDealers.size() != 0 && dealers.size() == 0) {
            return 1 + otherDealers.size();
        } else if (otherDealers.size() == 0 && dealers.size() != 0) {
            return 1 + dealers.size();
        } else {
            // With both lists empty, this is a lone header row once data has loaded and an empty
            // list before that.
            return dataLoaded ? 1 : 0;
        }
    }

    @Override
    public int getViewType(int position) {
        // The header sits at 0 and recommended rows at 1..dealers.size(). The divider follows them
        // only when dealers is non-empty, and every later position is an other-dealer row; with no
        // recommended dealers, position 1 already falls to FOOTER.
        if (position == 0) {
            return ViewType.HEADER_COMPLETELY;
        } else if (position < dealers.size() + 1) {
            return ViewType.NORMAL;
        } else if (dealers.size() > 0 && position == dealers.size() + 1) {
            return ViewType.DIVIDER;
        } else {
            return ViewType.FOOTER;
        }
    }

    /**
     * Both lists are cleared here as well, so the constructor and update share one reset-and-copy
     * path. A non-null response must carry non-null dealerModels and otherDealerModels for addAll
     * to succeed.
     */
    private void loadDealers(AskPriceDealersResp response) {
        dealers.clear();
        otherDealers.clear();
        if (response != null) {
            dealers.addAll(response.dealerModels);
            otherDealers.addAll(response.otherDealerModels);
        }
    }

    /**
     * Returns true as soon as at least one dealer in either list has isCheck set; the count itself
     * is not returned.
     */
    private boolean hasCheckedDealer(ArrayList<NewDealer> dealerModel, ArrayList<NewDealer> otherDealerModel) {
        int count = 0;
        for (int i = 0; i < dealerModel.size(); i++) {
            if (dealerModel.get(i).isCheck) {
                count++;
            }
        }
        for (int i = 0; i < otherDealerModel.size(); i++) {
            if (otherDealerModel.get(i).isCheck) {
                count++;
            }
        }
        return count != 0;
    }

    /**
     * These values are returned from getViewType and matched in onCreateViewHolder; FOOTER marks
     * the other-dealer rows.
     */
    static class ViewType {
        static final int HEADER_COMPLETELY = 1;
        static final int DIVIDER = 3;
        static final int NORMAL = 2;
        static final int FOOTER = 4;
    }

    public static class AskPriceHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_dealer_desc)
        TextView mTvDealerDesc;
        @BindView(R.id.text_dealer_desc_second)
        TextView mTvDealerDescSecond;

        AskPriceHeaderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layout_section_for_ask_price, parent, false));
            ButterKnife.bind(this, itemView);
        }

        //1: 有推荐商家；2: 只有其他商家；3: 没有商家
        private void bindTitle(Context context, int flag) {
            switch (flag) {
                case 1:
                    mTvDealerDescSecond.setVisibility(View.GONE);
                    mTvDealerDesc.setText(context.getString(R.string.text_ask_price_dealer_title));
                    break;
                case 2:
                    mTvDealerDescSecond.setVisibility(View.VISIBLE);
                    mTvDealerDesc.setText(context.getString(R.string.text_ask_price_dealer_title));
                    break;
                case 3:
                    mTvDealerDescSecond.setVisibility(View.GONE);
                    mTvDealerDesc.setText(context.getString(R.string.text_ask_price_none_dealer));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This is an inner rather than static class because its listeners read the adapter's
     * clickListener, clickEnabled and both dealer lists.
     */
    public class DealerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox_prompt)
        RadioButton mCheckboxPrompt;
        @BindView(R.id.tv_vip)
        TextView mTextVip;
        @BindView(R.id.text_dealer_name)
        TextView mTextDealerName;
        @BindView(R.id.iv_v_flag)
        ImageView mIvVFlag;
        @BindView(R.id.tv_ask_price_sales)
        TextView mTvSales;
        @BindView(R.id.iv_phone)
        ImageView mIvPhone;
        @BindView(R.id.ll_phone)
        LinearLayout mLlPhone;
        @BindView(R.id.text_dealer_address)
        TextView mTextDealerAddress;

        DealerViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_dealer_ask_price, parent, false));
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every view state is set on each call, because a recycled holder would otherwise keep the
         * previous dealer's visibility, text and listeners.
         */
        private void bindDealer(Context context, final NewDealer dealer) {

            mTextDealerName.setText(dealer.shortName);
            mTextDealerAddress.setText(dealer.address);

            mCheckboxPrompt.setChecked(dealer.isCheck);

            //设置经销商厂商类型
            int dealerType = dealer.dealerType;
            // The label is made visible first so that a holder recycled from a dealer of another
            // type shows it again. Types 1 and 2 pick a label, and any other value hides it.
            mTextVip.setVisibility(View.VISIBLE);
            if (dealerType == 1) {
                mTextVip.setText(itemView.getContext().getString(R.string.text_type_4s));
            } else if (dealerType == 2) {
                mTextVip.setText(itemView.getContext().getString(R.string.text_type_compre));
            } else {
                mTextVip.setVisibility(View.GONE);
            }

            if (dealer.vipFlag == 1) {
                mIvVFlag.setVisibility(View.VISIBLE);
            } else {
                mIvVFlag.setVisibility(View.GONE);
            }

            if (dealer.salesFlag == 1) {
                mTvSales.setVisibility(View.VISIBLE);
            } else {
                mTvSales.setVisibility(View.GONE);
            }

            //未认证判断
            if (dealer.telephone.equals("未认证")) {
                mIvPhone.setImageResource(R.drawable.ic_phone_disable);
                // Removing the listener matters on recycled rows, where a phone listener set for
                // an earlier dealer would otherwise still fire.
                mLlPhone.setOnClickListener(null);
            } else {
                mIvPhone.setImageResource(R.drawable.ic_phone_normal);
                // The listener captures this row's dealer, so onPhoneClick receives the NewDealer
                // that was bound when the listener was set.
                mLlPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (clickListener != null) {
                            clickListener.onPhoneClick(v, dealer);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // While clicks are disabled, a tap does nothing: no toggle, no check-box
                    // change and no callback.
                    if (clickEnabled) {
                        // The flag lives on the shared NewDealer, so it survives rebinding and is
                        // what getDealerIds later reads.
                        dealer.isCheck = !dealer.isCheck;
                        mCheckboxPrompt.setChecked(dealer.isCheck);
                        if (clickListener != null) {
                            // Reports whether the selection as a whole is non-empty after this
                            // toggle; for example, unchecking the last checked dealer sends false.
                            clickListener.itemClickListener(hasCheckedDealer(dealers, otherDealers));
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_dealer_ask_price_divider, parent, false));
        }
    }

    public interface ItemClickListener {

        void onPhoneClick(View view, NewDealer dealer);

        void itemClickListener(boolean hasChecked);
    }
}
