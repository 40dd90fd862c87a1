/*
 * Fills one row of a fan or follow list from a FanAndFollow entry and turns taps on that row into
 * EventBus events. The constructor binds the view fields through ButterKnife. onBindView writes
 * the name, counts, follow label, colour and badge, then calls setListener, so each bind registers
 * click handlers that capture the current entry and uid. The holder changes no follow state
 * itself; it only posts events for subscribers on the default EventBus.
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

public class FansHolder extends RecyclerView.ViewHolder {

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
    @BindView(R.id.rl_fan)
    RelativeLayout mRlFan;

    public FansHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Must run on every bind, because RecyclerView reuses holders. Each branch below therefore
     * sets the state of every view it touches. The uid argument is never displayed; it is only
     * passed on to the posted events.
     */
    public void onBindView(Context context, final FanAndFollow fanAndFollow, final int uid) {
        mLl.setVisibility(View.VISIBLE);
        mRlProgress.setVisibility(View.GONE);
        mSd.setImageURI(fanAndFollow.getIcon());
        mTvName.setText(fanAndFollow.getFansName());
        mTvFanCount.setText(fanAndFollow.getFansNum());
        mTvFollowCount.setText(fanAndFollow.getFollowNum());
        mLl.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.color.color_background_normal));
        // Status 0 and 2 both show the add-follow label, 1 shows already-followed and 3 shows
        // mutual follow. Any other value leaves the label from the previous bind.
        if (fanAndFollow.getFollowStatus() == 0)
            mTvBtn.setText(context.getString(R.string.text_add_follow));
        else if (fanAndFollow.getFollowStatus() == 1)
            mTvBtn.setText(context.getString(R.string.text_already_followed));
        else if (fanAndFollow.getFollowStatus() == 2)
            mTvBtn.setText(context.getString(R.string.text_add_follow));
        else if (fanAndFollow.getFollowStatus() == 3)
            mTvBtn.setText(context.getString(R.string.text_follow_each_other));
        int type = fanAndFollow.getType();
        // Made visible first because the plain-user branch hides it, and a recycled holder would
        // otherwise keep the badge hidden. INVISIBLE in that branch keeps the badge's space in the
        // layout.
        mVip.setVisibility(View.VISIBLE);
        if (type == 1) {
            mVip.setImageResource(R.drawable.ic_media_level_person);
        } else if (type == 2) {
            mVip.setImageResource(R.drawable.ic_media_level_corporation);
        } else {
            if (fanAndFollow.isVIP()) {
                mVip.setImageResource(ThemeUtil.getResourcesId(context,R.attr.ic_user_vip,R.drawable.ic_vip_user));
            } else {
                mVip.setVisibility(View.INVISIBLE);
            }
        }
        LoginUtil instance = LoginUtil.getInstance(context);
        if (instance.checkLogin ()) {
            // Hides the follow control on the logged-in user's own row. The stored uid is a
            // String, so the numeric fans id is converted before comparing. When logged out, the
            // control is shown on every row.
            if (instance.getUid().equals(String.valueOf(fanAndFollow.getFansId())))
                mRlFanFollow.setVisibility(View.GONE);
            else {
                mRlFanFollow.setVisibility(View.VISIBLE);
            }
        } else {
            mLl.setVisibility(View.VISIBLE);
            mRlFanFollow.setVisibility(View.VISIBLE);
        }
        // The colour uses the same grouping as the label: the two add-follow states get blue and
        // all others the secondary text colour. Each colour is resolved through the current theme,
        // with a fallback resource.
        if (fanAndFollow.getFollowStatus() == 0 || fanAndFollow.getFollowStatus() == 2) {
            mTvBtn.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        } else {
            mTvBtn.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark));
        }
        setListener(fanAndFollow, mRlProgress, mLl, mTvBtn, uid);
    }

    /**
     * Each handler closes over the entry and uid of this bind, so a recycled row reports the entry
     * it is showing now.
     */
    public void setListener(final FanAndFollow fanAndFollow, final RelativeLayout mRlProgress, final LinearLayout mLl, final TextView mTvBtn, final int uid) {
        AppUtil.clicks(mRlFan, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                //跳转到用户个人主页
                EventBus.getDefault().post(new MyFriendEvent.onHomePageEvent(fanAndFollow, uid));
            }
        });
        // Nothing in this holder updates the label after posting, so the label changes only when
        // the row is bound again with a new follow status.
        AppUtil.clicks(mLl, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                //点击添加或取消关注
                EventBus.getDefault().post(new MyFriendEvent.onAddOrCancelFollowEvent(1, fanAndFollow, uid));

            }
        });
    }
}
