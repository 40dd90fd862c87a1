/*
 * Binds a FanAndFollow entry into a fan or follow list row: avatar, name, fan and follow counts,
 * follow label and VIP icon. When the user is logged in, the follow area is hidden on their own
 * row. Taps on the content view go to a FollowClickListener from FanAndFollowListAdapter with the
 * tapped view, entity, content view and progress view, in that order, which differs from the order
 * AddFriendHolder uses for its listener.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.adapter.FanAndFollowListAdapter;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.FanAndFollow;

public class FanAndFollowHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<FanAndFollow> {

    @BindView(R.id.sd_fan_follow)
    SimpleDraweeView mSd;
    @BindView(R.id.tv_name_fan_follow)
    TextView mTvName;
    @BindView(R.id.tv_fan_count)
    TextView mTvFanCount;
    @BindView(R.id.tv_article_count)
    TextView mTvFollowCount;
    @BindView(R.id.ll_fan_follow)
    LinearLayout mLl;
    @BindView(R.id.tv_follow_icon)
    TextView mTvBtn;
    @BindView(R.id.rl_fan_follow_progress)
    RelativeLayout mRlProgress;
    @BindView(R.id.rl_fan_follow)
    RelativeLayout mRlFanFollow;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mVip;

    private FanAndFollowListAdapter.FollowClickListener followClickListener;

    public FanAndFollowHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * May be called before or after binding, because the click handler reads this field when
     * tapped; with a null listener a tap does nothing besides the instrumentation calls.
     */
    public void setFollowClickListener(FanAndFollowListAdapter.FollowClickListener listener) {
        this.followClickListener = listener;
    }

    @Override
    public void onBindView(Context context, FanAndFollow entity) {

        // Restores content visible and progress hidden, since a recycled holder keeps the previous
        // row's state.
        mLl.setVisibility(View.VISIBLE);
        mRlProgress.setVisibility(View.GONE);
        mSd.setImageURI(entity.getIcon());
        mTvName.setText(entity.getFansName());
        mTvFanCount.setText(entity.getFansNum());
        mTvFollowCount.setText(entity.getFollowNum());
        mLl.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.color.color_background_normal));
        mTvBtn.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        mVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_user_vip, R.drawable.ic_vip_user));


        // Same status mapping as AddFriendHolder, but the text color stays blue for every status;
        // an unknown value leaves the previous label.
        if (entity.getFollowStatus() == 0) {
            mTvBtn.setText(context.getString(R.string.text_add_follow));
        } else if (entity.getFollowStatus() == 1) {
            mTvBtn.setText(context.getString(R.string.text_already_followed));
        } else if (entity.getFollowStatus() == 2) {
            mTvBtn.setText(context.getString(R.string.text_add_follow));
        } else if (entity.getFollowStatus() == 3) {
            mTvBtn.setText(context.getString(R.string.text_follow_each_other));
        }

        if (entity.isVIP()) {//如果是VIP用户就显示VIP图片
            mVip.setVisibility(View.VISIBLE);
        } else {
            mVip.setVisibility(View.INVISIBLE);
        }

        // The uid is compared as a string with the entity's fans id; for example, fansId 42
        // matches uid "42" and hides the follow area. Both branches set visibility explicitly
        // because holders are reused.
        LoginUtil loginUtil = LoginUtil.getInstance(context);

        if (loginUtil.checkLogin()) {//先判断是否登录
            if (loginUtil.getUid().equals(String.valueOf(entity.getFansId()))) {//在判断是否是自己
                mRlFanFollow.setVisibility(View.GONE);
            } else {
                mRlFanFollow.setVisibility(View.VISIBLE);
            }
        } else {
            // When logged out, mRlFanFollow is shown on every row.
            mLl.setVisibility(View.VISIBLE);
            mRlFanFollow.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the old one on every bind and captures this entity. It is
        // attached to mLl, not to mRlFanFollow, and instrumentation enter and exit calls bracket
        // the callback, with exit running whether or not a listener is set.
        mLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (followClickListener != null) {
                    followClickListener.onFollowClick(view, entity, mLl, mRlProgress);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
