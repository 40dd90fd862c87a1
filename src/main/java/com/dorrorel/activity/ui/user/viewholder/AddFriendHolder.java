/*
 * Binds an AddFriendUserEntity into a recycled list row: avatar, name, tag, themed colors, a
 * follow label chosen from the follow status, and the VIP icon. Taps on the follow area go to an
 * AddFriendListener together with the progress and content views, so the listener can switch
 * between them. The listener is read at tap time, so it may be set before or after binding.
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
import com.dorrorel.activity.ui.user.inter.AddFriendListener;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.AddFriendUserEntity;

import io.reactivex.functions.Consumer;

public class AddFriendHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.sd_fan_follow)
    SimpleDraweeView mSd;
    @BindView(R.id.tv_name_fan_follow)
    TextView mTvName;
    @BindView(R.id.ll_fan_follow)
    LinearLayout mLl;
    @BindView(R.id.tv_follow)
    TextView mTvBtn;
    @BindView(R.id.rl_fan_follow_progress)
    RelativeLayout mRlProgress;
    @BindView(R.id.rl_fan_follow)
    RelativeLayout mRlFanFollow;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mVip;
    @BindView(R.id.rl_fan)
    RelativeLayout mRlFan;
    @BindView(com.dorrorel.bbs.R.id.tv_tag)
    TextView mTvTag;
    private AddFriendListener listener;

    public AddFriendHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void onBindView(Context context, AddFriendUserEntity entity) {

        // A recycled holder keeps its previous row's visibility, so each bind restores the content
        // view and hides the progress view.
        mLl.setVisibility(View.VISIBLE);
        mRlProgress.setVisibility(View.GONE);
        mSd.setImageURI(entity.getAvator());
        mTvName.setText(entity.getUsername());
        mTvTag.setText(entity.getTag());

        mLl.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.color.color_background_normal));
        mTvBtn.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        mVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_user_vip, R.drawable.ic_vip_user));

        // Status 0 and 2 both show the add-follow label, 1 shows already-followed and 3 shows
        // mutual; any other value sets no text and leaves the previous row's label.
        if (entity.getFollowStatus() == 0) {
            mTvBtn.setText(context.getString(R.string.text_add_follow));
        } else if (entity.getFollowStatus() == 1) {
            mTvBtn.setText(context.getString(R.string.text_already_followed));
        } else if (entity.getFollowStatus() == 2) {
            mTvBtn.setText(context.getString(R.string.text_add_follow));
        } else if (entity.getFollowStatus() == 3) {
            mTvBtn.setText(context.getString(R.string.text_follow_each_other));
        }
        // Color follows the same split: 0 and 2 in blue, and every other value, unknown ones
        // included, in the secondary text color.
        if (entity.getFollowStatus() == 0 || entity.getFollowStatus() == 2) {
            mTvBtn.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        } else {
            mTvBtn.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary_dark, R.color.color_text_secondary_dark));
        }
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without VIP keep the
        // same layout.
        if (entity.isVip()) {
            mVip.setVisibility(View.VISIBLE);
        } else {
            mVip.setVisibility(View.INVISIBLE);
        }
        bindFollowClick(entity);

    }

    /**
     * Registers a fresh click consumer on mRlFanFollow on every bind. It captures this entity, so
     * a tap reports the row bound last, and the tap is ignored while no listener is set.
     */
    private void bindFollowClick(AddFriendUserEntity entity) {
        AppUtil.clicks(mRlFanFollow, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (listener != null) {
                    listener.onFollowClick(entity, mRlProgress, mLl);
                }

            }
        });
    }

    public void setListener(AddFriendListener listener) {
        this.listener = listener;
    }
}
