/*
 * Binds one recommended-user row in a RecyclerView: avatar, name, VIP badge, recommendation text
 * and a follow button whose look depends on the follow status. onBindView stores the entity, fills
 * the views and wires the avatar and follow clicks, then styles the follow button and the theme
 * colors. Clicks go to a listener supplied by setListener, which reads the stored entity at click
 * time. The follow click also passes this holder, whose mProgress and mLlFollow are public.
 * setFollowData is public, so the follow look can be changed without rebinding the whole row.
 */
package com.dorrorel.activity.ui.forum.holder;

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
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter;
import com.dorrorel.activity.ui.forum.adapter.PostRecommendUserAdapter;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.PostIrUserEntity;

import io.reactivex.functions.Consumer;

public class PostRecommendUserItemHolder extends RecyclerView.ViewHolder {
    @BindView(com.dorrorel.bbs.R.id.sdv_user)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_focus)
    ImageView mIvFocus;
    @BindView(R.id.tv_focus)
    TextView mTvFocus;
    @BindView(R.id.progress)
    public ProgressBar mProgress;
    @BindView(com.dorrorel.bbs.R.id.ll_follow)
    public LinearLayout mLlFollow;
    @BindView(com.dorrorel.bbs.R.id.rl_follow)
    RelativeLayout mRlFollow;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mIvVip;
    @BindView(com.dorrorel.bbs.R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;

    /**
     * Entity from the last bind; the click handlers read it when they fire, so a recycled holder
     * reports the user it currently shows.
     */
    private PostIrUserEntity user;
    /**
     * Stays null until setListener is called; both click handlers do nothing while it is null.
     */
    private PostListAdapter.OnPostListItemClickListener listener;

    public PostRecommendUserItemHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself;
        // ButterKnife.bind then fills every @BindView field, so none of them can be used before
        // this returns.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_post_ir_user_item, parent, false));
        ButterKnife.bind(this,itemView);
    }

    public void onBindView(Context context, PostIrUserEntity data, PostRecommendUserAdapter adapter, RecyclerView recyclerView, int position) {
        this.user = data;
        // Resets the progress bar, which may still be visible from an earlier use of this recycled
        // holder.
        mProgress.setVisibility(View.GONE);
        mSdv.setImageURI(data.getAvatar());
        mTvName.setText(data.getUserName());
        mIvVip.setVisibility(data.isVip() ? View.VISIBLE : View.GONE);
        mTvRecommend.setText(data.getRecommend());
        // Clicks are wired again on every bind; the position captured here is what onFollowClick
        // receives.
        bindClicks(recyclerView,position);
        setFollowData(context,data.getFollowStatus());
        // applyTheme calls setFollowData itself, so the follow button is styled twice per bind
        // with the same status.
        applyTheme(context, data.getFollowStatus());
    }

    /**
     * Restyles the theme-dependent backgrounds, the VIP icon and the name color, then the follow
     * button for the given status.
     */
    private void applyTheme(Context context,int followStatus) {
        mRlContent.setBackgroundResource(ThemeUtil.getResourcesId(context, R
                .attr.item_white_selector, R.color.color_background_normal));
        mIvVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_user_vip,
                R.drawable.ic_vip_user));
        mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_search, R.color.color_text_search));
        mRlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, R
                .attr.item_white_selector, R.color.color_background_normal));
        setFollowData(context,followStatus);
    }

    private void bindClicks(final RecyclerView recyclerView, final int position) {
        AppUtil.clicks(mSdv, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The uid is passed as a string, so uid 42 becomes "42".
                if (listener != null && PostRecommendUserItemHolder.this.user != null)
                    listener.onOpenUserHomePage(String.valueOf(PostRecommendUserItemHolder.this.user.getUid()),PostRecommendUserItemHolder.this.user.getUserName());
            }
        });

        AppUtil.clicks(mLlFollow, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Hands over the holder, uid, RecyclerView and bound position so the listener can
                // update this row's follow state.
                if (listener != null && PostRecommendUserItemHolder.this.user != null)
                    listener.onFollowClick(PostRecommendUserItemHolder.this,PostRecommendUserItemHolder.this.user.getUid(),recyclerView,position);
            }
        });

    }

    public void setFollowData(Context context, int state) {
        // Statuses 0 and 2 look the same, while 1 and 3 differ only in their label. Any other
        // value leaves the views as they were, so a recycled holder keeps the previous row's look.
        switch (state) {
            // not followed yet: show the "add focus" button
            case 0:
            case 2:
                mIvFocus.setVisibility(View.VISIBLE);
                mTvFocus.setText(context.getResources().getText(R.string.text_xbb_add_focus));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_add_focus_white, R.drawable.ic_xbb_add_focus_white));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white, R.color.color_text_white));
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, R
                        .drawable.btn_blue_selector, R.drawable.btn_blue_selector));
                break;
            // already followed
            case 1:
                // The follow icon is only hidden here, not reset; cases 0 and 2 set its image
                // again whenever it becomes visible.
                mIvFocus.setVisibility(View.GONE);
                mTvFocus.setText(context.getResources().getText(R.string.text_xbb_has_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, R
                        .attr.drawable_grey_frame, R.drawable.drawable_grey_frame));
                break;

            // following each other
            case 3:
                mIvFocus.setVisibility(View.GONE);
                mTvFocus.setText(context.getResources().getText(R.string.text_follow_each_other));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, R
                        .attr.drawable_grey_frame, R.drawable.drawable_grey_frame));
                break;

        }
    }

    /**
     * bindClicks reads this field at click time, so setting it after binding also takes effect.
     */
    public void setListener(PostListAdapter.OnPostListItemClickListener listener) {
        this.listener = listener;
    }
}
