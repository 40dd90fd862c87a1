/*
 * Draws one row of a sign-in streak reward list: a day label, a coin reward, a claim text and a
 * divider. bindData fills the row from the entity and the row's position, and registers a click
 * handler on the claim text. The handler calls the listener only when the entity's receive state
 * is 1. The listener is set separately through setListener and is read when the click arrives, so
 * it can be set after binding.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.adapter.SignContinuityAdapter;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.SignContinuityEntity;

import io.reactivex.functions.Consumer;

public class SignContinuityHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_coin)
    TextView mTvCoin;
    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.tv_receive)
    TextView mTvReceive;
    @BindView(R.id.v_divider)
    View mViewdivider;

    private SignContinuityAdapter.onSignListener listener;

    public SignContinuityHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_sign_continuity, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @SuppressLint("StringFormatMatches")
    public void bindData(Context context, final SignContinuityEntity entity, final int position) {
        // Days above 20 show a fixed month string; 7 is formatted into the day string as 7, while
        // 21 or 30 show the month text.
        int day = entity.getDay();

        //天数显示
        if (day > 20) {
            mTvDay.setText(context.getString(R.string.text_itme_continuity_month));
        } else {
            mTvDay.setText(String.format(context.getString(R.string.text_itme_continuity_day), entity.getDay()));
        }

        //金币显示
        mTvCoin.setText(String.format(context.getString(R.string.text_itme_continuity_coin), entity.getReward()));

        //列表下标间隙
        mViewdivider.setVisibility(position == 3 ? View.GONE : View.VISIBLE);

        //领取状态
        if (entity.getReceiveState() == 2) {

            // State 2 shows the received text, states 3 and 4 show the receive text in that same
            // color, and any other state, including 1, shows the receive text in the other color.
            mTvReceive.setText(context.getString(R.string.text_itme_continuity_received));
            mTvReceive.setTextColor(ThemeUtil.getColor(context, R.attr.account_ver_code_phone, R.color.account_ver_code_phone));

        } else if (entity.getReceiveState() == 3 || entity.getReceiveState() == 4) {

            mTvReceive.setText(context.getString(R.string.text_itme_continuity_receive));
            mTvReceive.setTextColor(ThemeUtil.getColor(context, R.attr.account_ver_code_phone, R.color.account_ver_code_phone));

        } else {

            mTvReceive.setText(context.getString(R.string.text_itme_continuity_receive));
            mTvReceive.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_article_rephotograph, R.color.color_text_article_rephotograph));

        }

        // The consumer captures this bind's entity and position, so a click reports the data from
        // the latest bind that registered it.
        AppUtil.clicks(mTvReceive, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The state is checked when the click happens, so a change to the entity after
                // binding decides whether the listener runs.
                if (listener != null && entity.getReceiveState() == 1) {
                    listener.onReceiveClickListener(entity, position);
                }
            }
        });

    }

    /**
     * May be called before or after bindData, since the click handler reads the field only when
     * the click arrives.
     */
    public void setListener(SignContinuityAdapter.onSignListener listener) {
        this.listener = listener;
    }
}
