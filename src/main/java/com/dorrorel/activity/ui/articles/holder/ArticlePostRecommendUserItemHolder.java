/*
 * Fills a list row for a recommended user with avatar, name, VIP badge, recommendation text and a
 * follow button styled from an integer follow status. The constructor inflates the row, binds its
 * views through ButterKnife and keeps a source id. onBindView stores the entity, fills the views,
 * wires the clicks and then styles the row. Clicks do not call back into an adapter; they post
 * ArticlePostIrUserEvent objects on the default EventBus, so a handler must be registered there to
 * react.
 */
package com.dorrorel.activity.ui.articles.holder;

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
import com.dorrorel.activity.ui.articles.event.ArticlePostIrUserEvent;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.PostIrUserEntity;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class ArticlePostRecommendUserItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_focus)
    ImageView mIvFocus;
    @BindView(R.id.tv_focus)
    TextView mTvFocus;
    @BindView(com.dorrorel.bbs.R.id.ll_follow)
    public LinearLayout mLlFollow;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mIvVip;
    @BindView(com.dorrorel.bbs.R.id.sdv_user)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.bbs.R.id.rl_follow)
    RelativeLayout mRlFollow;
    @BindView(R.id.progress)
    public ProgressBar mProgress;
    @BindView(com.dorrorel.bbs.R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;

    /**
     * Entity from the latest bind. The click handlers read this field when a click happens, not
     * when they are wired, so they report the user the recycled row shows now.
     */
    private PostIrUserEntity userEntity;
    /**
     * Set once in the constructor and copied into both events the row posts.
     */
    private long sourceId;

    public ArticlePostRecommendUserItemHolder(ViewGroup parent, long sourceId) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself and throws
        // if the view already has a parent.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_post_ir_user_item, parent, false));
        ButterKnife.bind(this, itemView);
        this.sourceId = sourceId;
    }

    public void onBindView(Context context, PostIrUserEntity userEntity, ArticlePostRecommendUserAdapter mAdapter, RecyclerView mRecyclerview, int position) {
        this.userEntity = userEntity;
        // Hidden on each bind because a recycled row may still show the progress bar from an
        // earlier item.
        mProgress.setVisibility(View.GONE);
        mSdv.setImageURI(userEntity.getAvatar());
        mTvName.setText(userEntity.getUserName());
        mIvVip.setVisibility(userEntity.isVip() ? View.VISIBLE : View.GONE);
        mTvRecommend.setText(userEntity.getRecommend());
        // Listeners are registered again on every bind so that they capture this bind's position.
        bindClicks(mRecyclerview, position);
        setFollowData(context, userEntity.getFollowStatus());
        applyTheme(context, userEntity.getFollowStatus());
    }

    private void applyTheme(Context context, int followStatus) {
        mRlContent.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.color.color_background_normal));
        mIvVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_user_vip, R.drawable.ic_vip_user));
        mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_search, R.color.color_text_search));
        mRlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector, R.color.color_background_normal));
        setFollowData(context, followStatus);

    }

    /**
     * The position is fixed in the follow event as it was at bind time. If items move without a
     * rebind, the event carries the old index.
     */
    private void bindClicks(final RecyclerView mRecyclerview, final int position) {
        AppUtil.clicks(mSdv, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Sends the avatar view together with the uid, name, avatar URI and sourceId of
                // the user bound at click time.
                EventBus.getDefault().post(new ArticlePostIrUserEvent.onPictureEvent(mSdv, userEntity.getUid(), userEntity.getUserName(), userEntity.getAvatar(), sourceId));
            }
        });
        AppUtil.clicks(mLlFollow, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Hands over the holder itself, whose mLlFollow and mProgress are public, along
                // with the RecyclerView and the bound position.
                EventBus.getDefault().post(new ArticlePostIrUserEvent.onFollowClickEvent(mLlFollow,
                        ArticlePostRecommendUserItemHolder.this, userEntity.getUid(), mRecyclerview, position, sourceId));

            }
        });
    }

    /**
     * Maps a follow status onto the follow button. Statuses 0 and 2 show the add icon with white
     * text on a blue background. Statuses 1 and 3 hide the icon and use secondary text on a grey
     * frame, and differ only in their label. Any other value matches no case and leaves the button
     * as an earlier bind styled it: a recycled row last set to 3 keeps the mutual label for status
     * 5.
     */
    public void setFollowData(Context context, int status) {
        switch (status) {
            case 0://未关注
            case 2:
                mIvFocus.setVisibility(View.VISIBLE);
                mTvFocus.setText(context.getResources().getText(R.string.text_xbb_add_focus));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_add_focus_white, R.drawable.ic_xbb_add_focus_white));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white, R.color.color_text_white));
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.btn_blue_selector, R.drawable.btn_blue_selector));
                break;
            case 1://关注
                mIvFocus.setVisibility(View.GONE);
                mTvFocus.setText(context.getResources().getText(R.string.text_xbb_has_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_grey_frame, R.drawable.drawable_grey_frame));
                break;
            case 3://相互关注
                mIvFocus.setVisibility(View.GONE);
                mTvFocus.setText(context.getResources().getText(R.string.text_follow_each_other));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_grey_frame, R.drawable.drawable_grey_frame));
                break;
        }
    }
}
