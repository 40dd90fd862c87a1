/*
 * A RecyclerView adapter that shows cut-price offers for a car series, one row per
 * CarSeriesCutPrice. The adapter keeps its own list, filled by the constructor or replaced by
 * update. Each ViewHolder is bound through ButterKnife and fills its views from one item. The
 * button, call area and calculator get click handlers only when the adapter's item click listener
 * is a ClickListener. In that case a click forwards the item and the clicked view to askPrice,
 * dialPhone or calculator.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.CarSeriesCutPrice;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarSeriesCutPriceAdapter extends SmartRecyclerAdapter<CarSeriesCutPrice, CarSeriesCutPriceAdapter.ViewHolder> {

    /**
     * The adapter owns this list. Incoming lists are copied into it, so later adds or removes on
     * the caller's list do not change what is shown.
     */
    private final List<CarSeriesCutPrice> items = new ArrayList<>();

    /**
     * A null or empty list leaves the adapter empty instead of failing.
     */
    public CarSeriesCutPriceAdapter(List<CarSeriesCutPrice> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    /**
     * The current items are cleared first, so passing null or an empty list empties the adapter.
     */
    public void update(List<CarSeriesCutPrice> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        // The whole list is redrawn, because update does not track which rows changed.
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new ViewHolder(inflater.inflate(R.layout.item_car_series_cut_price, parent, false));
    }

    @Override
    protected void onBindViewHolder(Context context, ViewHolder holder, int position) {
        holder.bind(context, getItem(position));
    }

    @Override
    public CarSeriesCutPrice getItem(int position) {
        // position must be in the range 0 to getCount() - 1, otherwise the list throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Views are bound by ButterKnife in the constructor. The ids come from both com.dorrorel.bbs.R and
     * com.dorrorel.activity.R.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder {
        @BindView(com.dorrorel.bbs.R.id.sdv)
        SimpleDraweeView mSdv;
        @BindView(com.dorrorel.bbs.R.id.tv_name)
        TextView mTvName;
        @BindView(com.dorrorel.bbs.R.id.tv_decline)
        TextView mTvDecline;
        @BindView(com.dorrorel.bbs.R.id.tv_price)
        TextView mTvPrice;
        @BindView(com.dorrorel.bbs.R.id.tv_remain)
        TextView mTvRemain;
        @BindView(com.dorrorel.bbs.R.id.tv_dealer)
        TextView mTvDealer;
        @BindView(com.dorrorel.bbs.R.id.tv_tag)
        TextView mTvTag;
        @BindView(com.dorrorel.bbs.R.id.tv_call_phone)
        TextView mTvCall;
        @BindView(R.id.tv_call_phone_free)
        TextView mTvCallFree;
        @BindView(com.dorrorel.bbs.R.id.btn_ask_price)
        Button mBtnAsk;
        @BindView(R.id.view_top_hours)
        View mViewHours;
        @BindView(R.id.rl_call_phone)
        RelativeLayout mRlCallPhone;
        @BindView(com.dorrorel.bbs.R.id.tv_guide_price)
        TextView mGudiePrice;
        @BindView(com.dorrorel.bbs.R.id.tv_calculator)
        TextView mTvCaculator;

        /**
         * A generic entry point that casts value to CarSeriesCutPrice. Any other type throws
         * ClassCastException.
         */
        @Override
        public void onBindView(Context context, Object value) {
            bind(context, (CarSeriesCutPrice) value);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, so no field may be used before this line
            // has run.
            ButterKnife.bind(this, itemView);
        }

        public void bind(Context context, final CarSeriesCutPrice item) {
            mSdv.setImageURI(item.getImageUrl());
            // The year and the name are joined by one space. For example, year 2018 and name X
            // display as "2018 X".
            mTvName.setText(item.getCarYear() + " " + item.getCarName());
            mTvDecline.setText(context.getString(R.string.text_cut_price, item.getDiscount()));
            mTvPrice.setText(context.getString(R.string.text_current_price, item.getPrice()));
            mGudiePrice.setText(item.getGuidePrice());
            // OR-ing the strike-through flag into the current paint flags keeps the flags already
            // set. Setting it again on a recycled holder changes nothing.
            mGudiePrice.getPaint().setFlags(mGudiePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The remaining days are wrapped in a red HTML color taken from the theme, with a
            // fallback color resource. The result is inserted into the promotion template and
            // parsed with fromHtml.
            String strRemain = UIUtils.addColorToTextByHtml(String.valueOf(item.getResidualTime()),
                    ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red));
            mTvRemain.setText(TextUtil.fromHtml(context.getString(R.string.text_promotion_day, strRemain)));
            mTvDealer.setText(item.getShortName());
            // A dealer type of 1 shows the 4S label. Any other value, such as 0 or 2, shows the
            // comprehensive label.
            if (item.getDealerType() == 1) {
                mTvTag.setText(context.getString(R.string.text_type_4s));
            } else {
                mTvTag.setText(context.getString(R.string.text_type_compre));
            }

            // A hidden item shows only the free-call text, and a visible item shows only the phone
            // text. In both cases the shown view is enabled only for an authed item; otherwise it
            // reads "not certified".
            if (item.isHidden()) {
                mTvCall.setVisibility(View.GONE);
                mTvCallFree.setVisibility(View.VISIBLE);
                mTvCallFree.setEnabled(item.isAuthed());
                mTvCallFree.setText(item.isAuthed() ? itemView.getContext().getString(R.string.text_tel_free) : itemView.getContext().getString(R.string.text_dealer_dial_not_certified));
            } else {
                mTvCall.setVisibility(View.VISIBLE);
                mTvCallFree.setVisibility(View.GONE);
                mTvCall.setEnabled(item.isAuthed());
                mTvCall.setText(item.isAuthed() ? item.getTelephone() : itemView.getContext().getString(R.string.text_dealer_dial_not_certified));
            }
            // INVISIBLE rather than GONE keeps the view's space in the layout, so the row does not
            // shift between authed and unauthed items.
            mViewHours.setVisibility(item.isAuthed() ? View.VISIBLE : View.INVISIBLE);

            final OnItemClickListener listener = getItemClickListener();
            // A listener that is not a ClickListener gets none of the three click handlers below.
            if (listener instanceof ClickListener) {
                mBtnAsk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each handler runs between the instrumentation's enter and exit calls,
                        // and the exit call comes after the listener returns.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((ClickListener) listener).askPrice(item, v);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                mRlCallPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((ClickListener) listener).dialPhone(v, item);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                mTvCaculator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ((ClickListener) listener).calculator(v, item);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Extends OnItemClickListener so it can be set as the adapter's item click listener. Note that
     * askPrice takes the item first, while dialPhone and calculator take the view first.
     */
    public interface ClickListener extends OnItemClickListener<CarSeriesCutPrice> {
        void askPrice(CarSeriesCutPrice model, View view);

        void dialPhone(View view, CarSeriesCutPrice item);

        void calculator(View view, CarSeriesCutPrice item);

    }
}
