/*
 * Fills one row of a fan/follow list from a FanAndFollow entry and turns taps into EventBus
 * events. onBindView sets the avatar, name and counts, picks the follow label and its color from
 * the follow status, and chooses a badge from the account type or the VIP flag. It hides the
 * follow area when the row is the signed-in user, then calls bindClickEvents so each listener
 * captures this row's data and position.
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
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.Event.MyFriendEvent;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.FanAndFollow;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * The bound views are filled in by ButterKnife.bind in the constructor and stay null until then.
 */
public class FollowHolder extends RecyclerView.ViewHolder {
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
    @BindView(R.id.rl_fan_follow) RelativeLayout mRlFanFollow;
    @BindView(com.dorrorel.bbs.R.id.iv_vip) ImageView mVip;
    @BindView(com.dorrorel.bbs.R.id.rl_follow) RelativeLayout mRlFollow;


    public FollowHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The row is reset to its loaded state first, content shown and progress hidden, because a
     * recycled holder may still show either one.
     */
    public void onBindView(Context context, final FanAndFollow data, final int position) {
        mLl.setVisibility(View.VISIBLE);
        mRlProgress.setVisibility(View.GONE);
        mSd.setImageURI(data.getIcon());
        mTvName.setText(data.getFansName());
        mTvFanCount.setText(data.getFansNum());
        mTvFollowCount.setText(data.getFollowNum());
        mLl.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.color.color_background_normal));
        // Statuses 0 and 2 both show the add-follow label, 1 shows already-followed and 3 shows
        // mutual follow. Any other value sets no text, so the label from the row this holder
        // showed before stays.
        if (data.getFollowStatus() == 0) {
            mTvBtn.setText(context.getString(R.string.text_add_follow));
        } else if (data.getFollowStatus() == 1) {
            mTvBtn.setText(context.getString(R.string.text_already_followed));
        } else if (data.getFollowStatus() == 2) {
            mTvBtn.setText(context.getString(R.string.text_add_follow));
        } else if (data.getFollowStatus() == 3) {
            mTvBtn.setText(context.getString(R.string.text_follow_each_other));
        }

        // The badge choice is ordered: type 1 or 2 wins over the VIP flag, so a VIP entry with
        // type 2 gets the corporation badge. With none of these the badge is made invisible, which
        // keeps its space in the layout.
        int officialType = data.getType();
        // Visibility is restored here because an earlier bind may have left the badge invisible.
        mVip.setVisibility(View.VISIBLE);
        if (officialType == 1) {
            mVip.setImageResource(R.drawable.ic_media_level_person);
        }  else if (officialType == 2) {
            mVip.setImageResource(R.drawable.ic_media_level_corporation);
        }  else if (data.isVIP()) {
            mVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_user_vip, R.drawable.ic_vip_user));
        }  else {
            mVip.setVisibility(View.INVISIBLE);
        }

        LoginUtil util = LoginUtil.getInstance(context);
        if (util.checkLogin()) {
            // The fan id is turned into a string to compare it with the stored uid, so id 1024
            // matches uid "1024". On a match the follow area is removed for the user's own row.
            if (util.getUid().equals(String.valueOf(data.getFansId()))){
                mRlFanFollow.setVisibility(View.GONE);
            } else {
                mRlFanFollow.setVisibility(View.VISIBLE);
            }
        } else {
            mLl.setVisibility(View.VISIBLE);
            mRlFanFollow.setVisibility(View.VISIBLE);
        }
        // The same status split colors the label: blue for the statuses that show add-follow, and
        // the secondary dark text color for the rest, including unknown values.
        if (data.getFollowStatus() == 0 || data.getFollowStatus() == 2) {// "加关注
            mTvBtn.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        } else {
            mTvBtn.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark));
        }

        // Listeners are set again on every bind so that the handlers capture the current data and
        // position, not those of a row this holder showed earlier.
        bindClickEvents(data, position);
    }

    private void bindClickEvents(final FanAndFollow data, final int position) {
        // A click on mRlFollow posts a home-page event carrying the entry and its adapter
        // position; the event's subscriber decides what follows.
        AppUtil.clicks(mRlFollow, new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                EventBus.getDefault().post(new MyFriendEvent.onHomePageEvent(data, position));
            }
        });

        // A click anywhere on mLl posts an add-or-cancel-follow event with the fixed first
        // argument 2, the entry and its position.
        AppUtil.clicks(mLl, new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                EventBus.getDefault().post(new MyFriendEvent.onAddOrCancelFollowEvent(2,
                        data, position));
            }
        });
    }

}
