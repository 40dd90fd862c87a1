/*
 * Binds one reason row of a post-move list and turns taps into EventBus events. onBind sets the
 * row's look from the current reason and send state, then rebinds both click handlers so they
 * capture this row's reason and selectable flag. The row whose text equals the send-message string
 * shows a switch instead of a check mark.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.event.PostMoveEvent;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.widget.CompatSwitch;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class PostMoveReasonHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.cs_send)
    CompatSwitch mSend;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.rl_reason)
    RelativeLayout mRlReason;

    public PostMoveReasonHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_move_reason, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void onBind(Context cx, String reason, String currReason, int currSendState, int selectable) {
        mRlReason.setTag(reason);
        // reason must not be null, because equals is called on it here and below.
        if (reason.equals(cx.getString(R.string.text_forum_move_send_message))) {
            mSend.setVisibility(View.VISIBLE);
            // Only state 1 means checked; any other value leaves the switch off.
            mSend.setChecked(currSendState == 1 ? true : false);
        } else {
            mSend.setVisibility(View.GONE);
        }
        // The send-message row never shows the check mark, even when it is currReason.
        mIvCheck.setVisibility(!cx.getString(R.string.text_forum_move_send_message).equals(reason)
                && reason.equals(currReason) ? View.VISIBLE : View.GONE);
        mTvReason.setText(reason);
        mTvReason.setSelected(reason.equals(currReason));

        bindClickListeners(reason, selectable);
    }

    private void bindClickListeners(final String reason, final int selectable) {
        AppUtil.clicks(mRlReason, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A selectable of 0 makes the row ignore taps.
                if (selectable != 0) {
                    EventBus.getDefault().post(new PostMoveEvent.MoveReasonSelectEvent(String.valueOf(reason)));
                }
            }
        });
        AppUtil.clicks(mSend, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                boolean check = mSend.isChecked();
                // The switch state is read after the click and posted as 1 when checked and 2 when
                // not, matching the 1 that onBind reads back.
                EventBus.getDefault().post(new PostMoveEvent.MoveSendNoticeCheckedChangedEvent
                        (check ? 1 : 2));
            }
        });
    }
}
