/*
 * Renders one recommended-user row in the article focus list: avatar, name, VIP badge, level text
 * and a follow button whose label, colour and icon depend on the item's follow state. onBindView
 * first applies theme colours and drawables, then fills in the item's data, then installs click
 * listeners on the avatar, the name block and the follow button. All three listeners forward to
 * the listener stored by setListener, which is read when the click arrives. setFocusData repeats
 * only the follow-button part, so the button can be refreshed after a follow change without
 * rebinding the whole row.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.ArticleFocusAdapter;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.FollowStatus;
import com.dorrorel.data.entity.XbbItemInfo;

public class ArticleFocusLoginPushUserHolder extends RecyclerView.ViewHolder implements
        XbbRecyclerHolderBinder<XbbItemInfo> {
    @BindView(com.dorrorel.bbs.R.id.sdv)
    public SimpleDraweeView mSdv;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.text_name)
    public TextView mTextName;
    @BindView(R.id.text_time)
    public TextView mTextLevel;
    @BindView(R.id.iv_focus)
    ImageView mIvFocus;
    @BindView(R.id.tv_focus)
    TextView mTvFocus;
    @BindView(R.id.ll_focus)
    FrameLayout mLlFocus;
    @BindView(R.id.rl_fan_follow_progress)
    RelativeLayout mRlFanFollowProgress;
    @BindView(R.id.layout_name)
    public RelativeLayout mLayoutName;
    @BindView(R.id.rl_user)
    public LinearLayout mRlUser;
    @BindView(com.dorrorel.bbs.R.id.view_bottom)
    public View mViewBottom;

    /**
     * Stays null until setListener is called; while it is null, every click handler in this row
     * returns without doing anything.
     */
    private ArticleFocusAdapter.OnItemClickListener itemClickListener;

    public ArticleFocusLoginPushUserHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_login_focus_push_user, parent, false));
        // ButterKnife.bind fills every @BindView field through
        // ArticleFocusLoginPushUserHolder_ViewBinding, so the fields are non-null from here on.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, XbbItemInfo item) {

    }

    @Override
    public void onBindView(Context context, XbbItemInfo item, PreAdapter adapter) {
        // Theme lookups run on every bind rather than once in the constructor, so each rebind
        // reflects the theme of the context passed in.
        mIvVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_user_vip, R.drawable.ic_vip_user));
        mRlUser.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_normal, R.color.color_background_normal));
        mViewBottom.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_divider, R.color.color_divider_secondary));
        mLlFocus.setBackground(ThemeUtil.getDrawable(context, R.attr.bg_article_focus_selector));
        mTextName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mTextLevel.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_add_focus, R.drawable.ic_xbb_add_focus));

        mSdv.setImageURI(item.getAvatar());
        mTextName.setText(item.getName());
        // INVISIBLE rather than GONE keeps the badge's space, so the name layout does not shift
        // between VIP and non-VIP rows.
        mIvVip.setVisibility(item.getIsVip() ? View.VISIBLE : View.INVISIBLE);
        // An empty level removes the level view from the layout and also clears its text, so a
        // recycled row does not keep an earlier user's level.
        if (TextExtensionKt.isEmpty(item.getXbblevel())) {
            mTextLevel.setText("");
            mTextLevel.setVisibility(View.GONE);
        } else {
            mTextLevel.setVisibility(View.VISIBLE);
            mTextLevel.setText(item.getXbblevel());
        }

        // isFollow is used directly as an ordinal into FollowStatus; a value below zero or past
        // the last constant throws ArrayIndexOutOfBoundsException.
        FollowStatus status = FollowStatus.values()[item.getIsFollow()];
        // NORMAL and BEEN_FOLLOWED both offer the follow action, with blue text and a visible
        // icon. FOLLOWED shows the already-followed label in the secondary colour. Every other
        // status shows the mutual-follow label. In both of those other cases the icon is hidden.
        if (status == FollowStatus.NORMAL || status == FollowStatus.BEEN_FOLLOWED) {
            mTvFocus.setText(R.string.text_fan_follow_follow);
            mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_detail_follow, R.drawable.ic_xbb_detail_follow));
            mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
            mIvFocus.setVisibility(View.VISIBLE);
        } else {
            if (status == FollowStatus.FOLLOWED) {
                mTvFocus.setText(R.string.text_already_followed);
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                mIvFocus.setVisibility(View.GONE);
            } else {
                mTvFocus.setText(R.string.text_follow_each_other);
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_both_focus, R.drawable.ic_xbb_both_focus));
                mIvFocus.setVisibility(View.GONE);
            }
        }

        mSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler calls onClickEventEnter first and calls onClickEventExit on both
                // return paths, so the enter and exit calls stay paired.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (itemClickListener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // getAdapterPosition is read at click time, so it reports the row's current
                // position rather than the position it had when it was bound.
                itemClickListener.onAuthorClick(view, item, getAdapterPosition());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mLayoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (itemClickListener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                itemClickListener.onAuthorClick(view, item, getAdapterPosition());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mLlFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (itemClickListener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Passes this holder and the progress container along with the item, so the callee
                // receives references to both.
                itemClickListener.onFocusClick(ArticleFocusLoginPushUserHolder.this, mRlFanFollowProgress, item, getAdapterPosition());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Same three-way follow-state mapping as in onBindView. The same out-of-range rule applies to
     * isFollow.
     */
    public void setFocusData(Context context, XbbItemInfo item) {
        FollowStatus status = FollowStatus.values()[item.getIsFollow()];
        if (status == FollowStatus.NORMAL || status == FollowStatus.BEEN_FOLLOWED) {
            mTvFocus.setText(R.string.text_fan_follow_follow);
            mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_detail_follow, R.drawable.ic_xbb_detail_follow));
            mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
            mIvFocus.setVisibility(View.VISIBLE);
        } else {
            if (status == FollowStatus.FOLLOWED) {
                mTvFocus.setText(R.string.text_already_followed);
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                mIvFocus.setVisibility(View.GONE);
            } else {
                mTvFocus.setText(R.string.text_follow_each_other);
                mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_both_focus, R.drawable.ic_xbb_both_focus));
                mIvFocus.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(ArticleFocusAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
