/*
 * Renders a pushed-user row with avatar, name coloured by gender, VIP badge, level text, a follow
 * button and a close icon. Clicks go to an OnUserClickListener that setListener installs together
 * with the list's RecyclerView. Each click handler reads the listener when the click happens, so a
 * row bound before setListener starts working once the listener is set. The follow button's look
 * comes from setFollowData, which onBindView calls; that method is public, and the holder itself
 * is handed to onUserAttention.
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
import com.dorrorel.activity.ui.articles.adapter.ArticleXbbUserAdapter;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbPushUserInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class ArticlePushUserItemHolder extends RecyclerView.ViewHolder {
    @BindView(com.dorrorel.activity.R.id.push_user_parent)
    RelativeLayout mRlParent;
    @BindView(com.dorrorel.activity.R.id.icon_head)
    SimpleDraweeView mSdvIcon;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(com.dorrorel.activity.R.id.iv_gender)
    ImageView mIvGender;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(com.dorrorel.activity.R.id.iv_focus)
    ImageView mIvFocus;
    @BindView(com.dorrorel.activity.R.id.tv_focus)
    TextView mTvFocus;
    @BindView(R.id.rl_follow)
    RelativeLayout mRlFollow;
    @BindView(R.id.ll_follow)
    public LinearLayout mLlFollow;
    @BindView(com.dorrorel.activity.R.id.progress)
    public ProgressBar mProgress;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    /**
     * List that contains the row, stored only to pass to onUserAttention. It stays null until
     * setListener runs.
     */
    private RecyclerView listRecyclerView;

    public ArticlePushUserItemHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(com.dorrorel.activity.R.layout.layout_article_xbb_push_user, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * May be called before or after onBindView, because the click handlers read both fields at
     * click time.
     */
    public void setListener(OnUserClickListener userClickListener, RecyclerView listRecyclerView) {
        this.userClickListener = userClickListener;
        this.listRecyclerView = listRecyclerView;
    }

    public void onBindView(final Context context, final XbbPushUserInfo userInfo, final ArticleXbbUserAdapter mAdapter) {
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout, so the row does
        // not shift.
        mProgress.setVisibility(View.INVISIBLE);
        mSdvIcon.setImageURI(userInfo.getIcon());
        // Only a vip value of exactly 1 shows the badge. Any other value hides it but keeps its
        // space.
        mIvVip.setVisibility(userInfo.getVip() == 1 ? View.VISIBLE : View.INVISIBLE);
        mTvName.setText(userInfo.getUsername());
        mTvContent.setText(userInfo.getXbblevel());
        setFollowData(context, userInfo);
        // Listeners are set again on each bind and close over this call's userInfo and mAdapter.
        AppUtil.clicks(mRlParent, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (userClickListener == null)
                    return;
                userClickListener.onUserClick(mRlParent, userInfo);
            }
        });
        AppUtil.clicks(mIvClose, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (userClickListener == null)
                    return;
                // getAdapterPosition is read at click time, so it reflects moves since the bind.
                // It is RecyclerView.NO_POSITION (-1) when the item was removed or an update is
                // pending, and the listener receives that value unchanged.
                userClickListener.onUserDelete(mIvClose, getAdapterPosition(), userInfo,mAdapter);
            }
        });
        AppUtil.clicks(mLlFollow, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (userClickListener == null)
                    return;
                userClickListener.onUserAttention(mLlFollow, ArticlePushUserItemHolder.this, getAdapterPosition(), userInfo, listRecyclerView);
            }
        });
        // Theme-dependent colours and icons are applied again on every bind, so rebinding the rows
        // is enough to pick up a theme change.
        mRlParent.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_background_normal, com.dorrorel.activity.R.color.color_background_normal));
        mIvVip.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_user_vip, com.dorrorel.activity.R.drawable.ic_vip_user));
        mTvContent.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        mRlFollow.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_background_normal, com.dorrorel.activity.R.color.color_background_normal));
        mIvClose.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_condition_delete, com.dorrorel.activity.R.drawable.ic_condition_delete));
        // Gender selects both the icon and the name colour. The colour comes straight from
        // resources, not from the theme, so it is the same in every theme. Any user who is not
        // female gets the male look.
        if (userInfo.isFemale()) {
            mIvGender.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_push_user_female, com.dorrorel.activity.R.drawable.ic_xbb_pushuser_female));
            mTvName.setTextColor(context.getResources().getColor(com.dorrorel.activity.R.color.color_xbb_push_user_female));
        } else {
            mIvGender.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_push_user_male, com.dorrorel.activity.R.drawable.ic_xbb_pushuser_male));
            mTvName.setTextColor(context.getResources().getColor(com.dorrorel.activity.R.color.color_xbb_push_user_male));
        }
    }

    /**
     * Uses the same status mapping as the recommended-user row: 0 and 2 give the add look, and 1
     * and 3 give the followed look with different labels, here on a grey-frame-to-blue selector.
     * Any other value leaves the button as an earlier bind left it.
     */
    public void setFollowData(Context context, XbbPushUserInfo userInfo) {
        switch (userInfo.getFollow()) {
            case 0:  //未关注
            case 2:
                mIvFocus.setVisibility(View.VISIBLE);
                mTvFocus.setText(context.getResources().getText(com.dorrorel.activity.R.string.text_xbb_add_focus));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_add_focus_white, com.dorrorel.activity.R.drawable.ic_xbb_add_focus_white));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_white, com.dorrorel.activity.R.color.color_text_white));
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.drawable.btn_blue_selector, com.dorrorel.activity.R.drawable.btn_blue_selector));
                break;
            case 1://关注
                mIvFocus.setVisibility(View.GONE);
                mTvFocus.setText(context.getResources().getText(com.dorrorel.activity.R.string.text_xbb_has_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_grey_frame_to_blue_selector, com.dorrorel.activity.R.drawable.bg_grey_frame_to_blue_selector));
                break;
            case 3://相互关注
                mIvFocus.setVisibility(View.GONE);
                mTvFocus.setText(context.getResources().getText(com.dorrorel.activity.R.string.text_follow_each_other));
                mTvFocus.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
                mLlFollow.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_grey_frame_to_blue_selector, com.dorrorel.activity.R.drawable.bg_grey_frame_to_blue_selector));
                break;
        }
    }

    /**
     * Callbacks for the three tappable parts of the row. The positions given to onUserDelete and
     * onUserAttention may be NO_POSITION. onUserAttention also receives this holder, so its public
     * mLlFollow and mProgress can be changed.
     */
    public interface OnUserClickListener {
        void onUserClick(View view, XbbPushUserInfo userInfo);

        void onUserDelete(View view, int pos, XbbPushUserInfo userInfo, ArticleXbbUserAdapter mAdapter);

        void onUserAttention(View view, ArticlePushUserItemHolder articlePushUserItemHolder, int pos, XbbPushUserInfo info, RecyclerView listRecyclerView);
    }

    /**
     * Package-private and null by default. While it is null, every click on the row is ignored.
     */
    OnUserClickListener userClickListener;
}
