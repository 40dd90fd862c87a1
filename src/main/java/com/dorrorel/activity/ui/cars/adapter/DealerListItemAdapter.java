/*
 * Shows a list of dealers; each row gives a name, an address, a phone or free-call entry, an hours
 * mark, a hot-car entry and, in distance mode 1, a distance. The adapter owns a copy of the
 * dealers, which update replaces wholesale. bindDealer reads one Dealer and sets each view it
 * touches both ways, since holders are reused. Attaching a row reports the dealer id to
 * ExposureTools. Ask-price, phone and hot-car taps are forwarded only when the item click listener
 * implements DealerClickListener.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.data.entity.Dealer;
import com.dorrorel.holder.utils.NumberUtils;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DealerListItemAdapter extends SmartRecyclerAdapter<Dealer, DealerListItemAdapter.DealerHolder> {

    /**
     * Owned copy: the constructor and update copy entries in, so later edits to the caller's list
     * do not change what is shown.
     */
    private final List<Dealer> items = new ArrayList<>();
    /**
     * Only 1 shows distance text; any other value hides it.
     */
    private int distanceMode;


    DealerListItemAdapter(List<Dealer> items, int distanceMode) {
        this.distanceMode = distanceMode;
        if (items != null) this.items.addAll(items);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition is negative when the holder is not tied to a position, and this range
        // check also skips stale positions past the end.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < getCount()) {
            Dealer dealer = getItem(holder.getAdapterPosition());
            ExposureTools.getInstance().onAttachWindow(holder, dealer.getId(), 0);
        }
    }

    /**
     * A null list empties the adapter; notifyDataSetChanged rebinds all visible rows.
     */
    public void update(List<Dealer> dealerList) {
        items.clear();
        if (dealerList != null) {
            items.addAll(dealerList);
        }
        notifyDataSetChanged();
    }

    @Override
    protected DealerHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new DealerHolder(inflater.inflate(R.layout.item_car_info_dealer, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, DealerHolder holder, int position) {
        // getItem throws for a position outside items, so position must come from the current
        // list.
        holder.bindDealer(context, getItem(position));
    }

    @Override
    public Dealer getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    class DealerHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {

        @BindView(R.id.tv_dealer_name)
        TextView mTvName;
        @BindView(R.id.tv_dealer_price)
        TextView mTvMiles;
        @BindView(R.id.tv_dealer_address)
        TextView mTvAddress;
        @BindView(R.id.tv_dealer_miles)
        TextView mTvEmpty;
        @BindView(R.id.tv_dial)
        TextView mTvDial;
        @BindView(R.id.tv_dial_free)
        TextView mTvDialFree;
        @BindView(com.dorrorel.bbs.R.id.btn_ask_price)
        Button mBtnAskPrice;
        @BindView(R.id.view_top_hours)
        View mViewHours;
        @BindView(R.id.rl_special_car)
        RelativeLayout mRlSpecialCar;
        @BindView(R.id.rl_tel)
        RelativeLayout mRlTel;

        @Override
        public void onBindView(Context context, Object data) {
            bindDealer(context, (Dealer) data);
        }

        DealerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindDealer(Context context, Dealer bean) {
            // This view (id tv_dealer_miles) is hidden for every dealer.
            mTvEmpty.setVisibility(View.GONE);
            mTvName.setText(bean.getShortName());
            // A dealer that is not authed gets a disabled phone row.
            mRlTel.setEnabled(bean.isAuthed());
            // Hidden dealers show only the free-call view and others only the plain dial view;
            // both branches set both visibilities so a reused row never shows both.
            if (bean.isHidden()) {
                //普通电话隐藏
                mTvDial.setVisibility(View.GONE);
                mTvDialFree.setVisibility(View.VISIBLE);
                mTvDialFree.setEnabled(bean.isAuthed());
                if (bean.isAuthed()) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_ask_phone_free);
                    if (drawable != null) {
                        // setCompoundDrawables draws nothing without bounds, so the bounds are
                        // first set from the drawable's minimum size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        mTvDialFree.setCompoundDrawablePadding(DimenExtensionKt.dp2px(5));
                        mTvDialFree.setCompoundDrawables(drawable, null, null, null);
                    }
                    mTvDialFree.setText(context.getString(R.string.text_tel_free) );
                } else {
                    // Clears the phone icon that a reused row may still carry from an authed
                    // dealer.
                    mTvDialFree.setCompoundDrawables(null, null, null, null);
                    mTvDialFree.setText(context.getString(R.string.text_dealer_dial_not_certified));
                }
            } else {
                //免费电话隐藏
                mTvDial.setVisibility(View.VISIBLE);
                mTvDialFree.setVisibility(View.GONE);
                mTvDial.setEnabled(bean.isAuthed());
                mTvDial.setText(bean.isAuthed() ? bean.getTelephone() : itemView.getContext().getString(R.string.text_dealer_dial_not_certified));
            }
            // INVISIBLE keeps the hours view's space for dealers that are not authed.
            mViewHours.setVisibility(bean.isAuthed() ? View.VISIBLE : View.INVISIBLE);

            // The hot-car entry is shown only when getHotCar is not empty.
            if (TextExtensionKt.isEmpty(bean.getHotCar())) {
                mRlSpecialCar.setVisibility(View.GONE);
            } else {
                mRlSpecialCar.setVisibility(View.VISIBLE);
            }

            // An empty or null address hides the address view rather than leaving an old address
            // from a reused row.
            if(TextUtils.isEmpty(bean.getAddress())){
                mTvAddress.setVisibility(View.GONE);
            }else {
                mTvAddress.setVisibility(View.VISIBLE);
                mTvAddress.setText(bean.getAddress());
            }
            // A distance equal to Integer.MAX_VALUE hides the text; above 999 it shows the fixed
            // bigger-miles string; otherwise NumberUtils formats the value and it is put into
            // text_address_miles. For example, 1500 gives the fixed string and 35 gives the
            // formatted 35.
            if (distanceMode == 1) {
                if (bean.getDistance() == Integer.MAX_VALUE) {
                    mTvMiles.setVisibility(View.GONE);
                } else {
                    mTvMiles.setVisibility(View.VISIBLE);
                    if (bean.getDistance() > 999) {
                        mTvMiles.setText(itemView.getContext().getString(R.string.text_address_bigger_miles));
                    } else {
                        String miles = NumberUtils.getRoundStringSubZeroAndDot(bean.getDistance(), 1);
                        mTvMiles.setText(itemView.getContext().getString(R.string.text_address_miles, miles));
                    }

                }
            } else {
                mTvMiles.setVisibility(View.GONE);
            }


            // Each listener captures this bind's bean, so a tap reports the dealer the row
            // currently shows; with any other listener type no click listener is set here.
            OnItemClickListener listener = getItemClickListener();
            if (listener instanceof DealerClickListener) {
                mBtnAskPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((DealerClickListener) listener).askPrice(bean);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                mRlTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((DealerClickListener) listener).dialDialog(v, bean);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                mRlSpecialCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((DealerClickListener) listener).onSpecialCarClick(bean);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Callbacks for the three tappable parts of a row; the adapter checks for this type before
     * wiring them.
     */
    public interface DealerClickListener extends OnItemClickListener<Dealer> {
        void askPrice(Dealer dealer);

        void dialDialog(View v, Dealer dealer);

        void onSpecialCarClick(Dealer dealer);
    }
}
