/*
 * Shows one recommended user inside the horizontal strip: avatar, name, VIP badge, recommendation
 * text, post count and a follow control. onBindView fills these views from a PostIrUserEntity,
 * wires avatar and follow clicks to the page listener, and styles the follow control from the
 * user's follow status through setFollowData. The bound user is kept in a field, so the click
 * handlers act on whichever user was bound last. The listener comes from setListener, and clicks
 * do nothing while it is null.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostListPagerAdapter;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.adapter.NewPostRecommendUserAdapter;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.PostIrUserEntity;

import io.reactivex.functions.Consumer;

public class NewPostRecommendUserItemHolder extends RecyclerView.ViewHolder {

    private NewPostListPagerAdapter.OnPostListPageItemClickListener listener;

    /**
     * Some ids come from com.dorrorel.bbs.R and others from com.dorrorel.activity.R; all of them must be
     * present in the inflated layout.
     */
    @BindView(com.dorrorel.bbs.R.id.sdv_user) SimpleDraweeView mSdv;
    @BindView(com.dorrorel.bbs.R.id.tv_name) TextView mTvName;
    @BindView(R.id.iv_focus) ImageView mIvFocus;

    @BindView(R.id.tv_focus) TextView mTvFocus;
    /**
     * mProgress and mLlFollow are public, and onFollowClick receives this holder, so code outside
     * the class that handles that callback can change them.
     */
    @BindView(R.id.progress) public ProgressBar mProgress;

    @BindView(com.dorrorel.bbs.R.id.ll_follow) public LinearLayout mLlFollow;
    @BindView(com.dorrorel.bbs.R.id.rl_follow) RelativeLayout mRlFollow;
    @BindView(com.dorrorel.bbs.R.id.iv_vip) ImageView mIvVip;

    @BindView(com.dorrorel.bbs.R.id.rl_content) RelativeLayout mRlContent;

    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;

    @BindView(com.dorrorel.bbs.R.id.tv_post_count)TextView mTvPostCount;

    /**
     * The user bound last. The click handlers read it when the click happens and ignore the click
     * while it is null, that is, before the first bind.
     */
    private PostIrUserEntity user;

    public NewPostRecommendUserItemHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_post_ir_user_item, parent, false));
        ButterKnife.bind(this, this.itemView);


    }

    /**
     * Every view is set on each bind, including both VIP branches, because a holder is reused for
     * other users and would otherwise still show the previous user's state.
     */
    public void onBindView(Context context, PostIrUserEntity user, NewPostRecommendUserAdapter adapter, RecyclerView mRvIrUser, int position) {
        this.user = user;

        // Hidden on every bind so that a progress bar left visible on a reused view does not carry
        // over to the next user.
        mProgress.setVisibility(View.GONE);

        mSdv.setImageURI(user.getAvatar());
        mTvName.setText(user.getUserName());

        if (user.isVip()) {
            mIvVip.setVisibility(View.VISIBLE);
        } else {
            mIvVip.setVisibility(View.GONE);
        }

        mTvRecommend.setText(user.getRecommend());
        // text_post_count is a format string; the post count is substituted into it.
        mTvPostCount.setText(context.getString(R.string.text_post_count, user.getPostCount()));
        // position is fixed at bind time and passed to onFollowClick unchanged; it is not read
        // again when the click happens.
        bindClicks(mRvIrUser, position);

        setFollowData(context, user.getFollowStatus());
        // Resolves the row's backgrounds, VIP icon and name color from the current theme on every
        // bind, so a theme switch shows up when the row is rebound.
        applyTheme(context, user.getFollowStatus());
    }

    private void applyTheme(Context context, int followStatus) {
        mRlContent.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.color.color_background_normal));
        mIvVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_user_vip, R.drawable.ic_vip_user));
        mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_search, R.color.color_text_search));
        mRlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.color.color_background_normal));

        setFollowData(context, followStatus);

    }

    private void bindClicks(RecyclerView recyclerView, int position) {
        AppUtil.clicks(mSdv, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(listener != null && user != null) {
                    // The uid is turned into text with String.valueOf, so a numeric uid of 42
                    // reaches the callback as "42".
                    listener.onOpenUserHomePage(String.valueOf(user.getUid()), user.getUserName());
                }
            }
        });

        AppUtil.clicks(mLlFollow, new Consumer<Object>() {
            @Override public void accept(Object o) throws Exception {
                if (listener != null && user != null) {
                    listener.onFollowClick(NewPostRecommendUserItemHolder.this, user.getUid(), recyclerView, position);
                }
            }
        });
    }


    /**
     * Status 1 shows text_xbb_has_focus and hides mIvFocus. Statuses 0 and 2 show
     * text_xbb_add_focus together with the icon. Status 3 shows text_follow_each_other and is
     * styled like 1. Any other value matches no case, so the follow views keep whatever the
     * previous bind left on them.
     */
    public void setFollowData(Context context, int followStatus) {
        switch (followStatus) {
            case 1:
                mIvFocus.setVisibility(View.GONE);
                mTvFocus.setText(context.getResources().getText(R.string.text_xbb_has_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));

                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_grey_frame, R.drawable.drawable_grey_frame));
                break;
            case 2:
            case 0:
                mIvFocus.setVisibility(View.VISIBLE);
                mTvFocus.setText(context.getResources().getText(R.string.text_xbb_add_focus));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_add_focus, R.drawable.ic_xbb_add_focus));
                // Unlike the other cases, these text and background colors come straight from
                // color resources rather than from theme attributes.
                mTvFocus.setTextColor(context.getResources().getColor(R.color.color_search_community_no_collect_txt));
                mLlFollow.setBackgroundColor(context.getResources().getColor(R.color.color_search_community_no_collect_bg));
                break;
            case 3: // 相互都关注
                mIvFocus.setVisibility(View.GONE);
                mTvFocus.setText(context.getResources().getText(R.string.text_follow_each_other));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_grey_frame, R.drawable.drawable_grey_frame));
                break;
        }
    }

    /**
     * Clicks on the avatar and the follow control are ignored until this has been called, because
     * both handlers check the field when the click happens.
     */
    public void setListener(NewPostListPagerAdapter.OnPostListPageItemClickListener listener) {
        this.listener = listener;
    }
}
