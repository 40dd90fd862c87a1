/*
 * Fills one feed item's author header (name, a status line, badges, avatar, privacy lock, and the
 * follow and not-interested controls) and forwards clicks on it to a listener. Every constructor
 * inflates the header layout into this view and binds the annotated fields, so all view fields
 * exist before setData runs. An adapter supplies the listener and the view holder through the two
 * setters and calls setData on each bind. The click handlers read both fields when clicked, not
 * when bound, so the setters may run before or after setData. setFocusData refreshes only the
 * follow label, icon and color without rebinding the rest.
 */
package com.dorrorel.activity.ui.xbb.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.user.adapter.HomePageListAdapter;
import com.dorrorel.activity.ui.xbb.XbbListFragment;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;

public class XbbHeaderLayout extends RelativeLayout {

    @BindView(R.id.avatar)
    SimpleDraweeView mAvatar;

    @BindView(R.id.name)
    TextView mName;

    @BindView(butterknife.R.id.time)
    TextView mTime;

    /**
     * Name and status row. Its click is handled exactly like an avatar click.
     */
    @BindView(R.id.ll)
    LinearLayout mLlUser;

    @BindView(com.dorrorel.activity.R.id.iv_lock)
    ImageView mIvLock;

    @BindView(R.id.iv_vip)
    ImageView mIvVip;

    @BindView(com.dorrorel.activity.R.id.iv_focus)
    ImageView mIvFocus;

    @BindView(com.dorrorel.activity.R.id.iv_essence)
    ImageView mIvEssence;

    @BindView(com.dorrorel.activity.R.id.iv_editor_selection)
    ImageView mIvEditorSelection;

    @BindView(com.dorrorel.activity.R.id.tv_focus)
    TextView mTvFocus;

    /**
     * Follow button container. On discover pages for other users' posts, mLlLogo is anchored to
     * its left, so hiding it means re-anchoring mLlLogo.
     */
    @BindView(com.dorrorel.activity.R.id.ll_focus)
    FrameLayout mLlFocus;

    /**
     * Badge row. Its RelativeLayout rules are rewritten in every setData branch because the same
     * params object survives across binds of a recycled row.
     */
    @BindView(com.dorrorel.activity.R.id.ll_logo)
    LinearLayout mLlLogo;

    @BindView(R.id.btn_delete)
    Button mBtnDelete;

    @BindView(com.dorrorel.activity.R.id.frame_delete)
    FrameLayout mFrameDelete;

    @BindView(com.dorrorel.activity.R.id.iv_confirm_delete)
    ImageView mIvConfirm;

    @BindView(com.dorrorel.activity.R.id.tv_not_interest)
    TextView mTvNotInterest;

    /**
     * Confirm panel for "not interested". The delete handler reports its current visibility
     * instead of toggling it here.
     */
    @BindView(com.dorrorel.activity.R.id.rl_confirm_delete)
    RelativeLayout mRlConfirmDelete;

    /**
     * Not shown or hidden here; it is only handed to the listener's onFocusClick together with
     * this header.
     */
    @BindView(com.dorrorel.activity.R.id.rl_fan_follow_progress)
    RelativeLayout mRlFanFollowProgress;

    @BindView(com.dorrorel.activity.R.id.tv_top)
    TextView mTvTop;

    /**
     * Receives every click. Each handler checks it for null first, so an unset listener makes all
     * clicks do nothing.
     */
    private XbbListAdapter.OnItemClickListener listener;
    /**
     * Read only by the confirm panel handler, to get the item's position at click time. That
     * position can differ from the one captured in setData once items above it are inserted or
     * removed.
     */
    private RecyclerView.ViewHolder holder;

    public XbbHeaderLayout(Context context) {
        super(context);
        initView();
    }

    public XbbHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XbbHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public XbbHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Shared by all four constructors. The layout is inflated with this view as parent, and only
     * then bound, because the bound fields are looked up among the inflated children.
     */
    private void initView() {
        inflate(getContext(), com.dorrorel.activity.R.layout.layout_xbb_item_head, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Maps getIsFollow to label, icon and color. 0 and 2 show "add follow" in blue, 1 shows
     * "followed" and 3 shows "mutual follow", both in the secondary text color. Any other value
     * leaves the previous label and icon in place. Visibility is touched only for value 1, which
     * forces the icon visible.
     */
    public void setFocusData(XbbItemInfo info) {

        switch (info.getIsFollow()) {
            case 0://未关注
            case 2://未关注，已粉
                mTvFocus.setText(getResources().getText(com.dorrorel.activity.R.string.text_xbb_add_focus));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_add_focus, com.dorrorel.activity.R.drawable.ic_xbb_focus_selector));
                mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
                break;
            case 1://已关注，未粉
                mIvFocus.setVisibility(VISIBLE);
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_single_focus, com.dorrorel.activity.R.drawable.ic_xbb_focused_single));
                mTvFocus.setText(getResources().getText(com.dorrorel.activity.R.string.text_xbb_has_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
                break;
            case 3://已关注，已粉（互相关注）
                mTvFocus.setText(getResources().getText(com.dorrorel.activity.R.string.text_follow_each_other));
                mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_both_focus, com.dorrorel.activity.R.drawable.ic_xbb_both_focus));
                mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
                break;
        }
    }

    /**
     * Returns the confirm panel mRlConfirmDelete, not mFrameDelete.
     */
    public RelativeLayout getFrameDelete() {
        return mRlConfirmDelete;
    }

    /**
     * Needs API 17 because of setMarginEnd in the topic-list branch. Rows are recycled, so each
     * branch sets visibility both ways; otherwise state from the previously bound item would show
     * through. The info and position parameters are captured by the click handlers created below.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setData(final PreAdapter adapter,
                        final XbbItemInfo info,
                        final int position, int pageType) {
        // Overrides the caller's pageType. For example, a call with some other page type from an
        // adapter whose fragment is an XbbListFragment is treated as discover, which later turns
        // on the follow and delete controls.
        if (adapter.getFragment() != null &&
                adapter.getFragment() instanceof XbbListFragment) {
            pageType = XbbListFragment.XBB_PAGE_DISCOVER;
        }

        mName.setText(info.getName());
        mTime.setVisibility(VISIBLE);

        // Status line priority: the auditing text wins, then topic-list adapters show the time,
        // then discover pages show the level text or hide the line, and all other pages show the
        // time or hide it when empty. The VISIBLE set just above is the default that each hiding
        // branch overrides.
        if (info.getAuditstate() == XbbItemInfo.AUDITSTATE_EXAMINE) {
            mTime.setText(getContext().getString(com.dorrorel.activity.R.string.text_xbb_title_auditing));
        } else if (adapter instanceof HomePageListAdapter && ((HomePageListAdapter) adapter).isTopicList()) {
            mTime.setText(info.getTime());
        } else if (pageType == XbbListFragment.XBB_PAGE_DISCOVER) {
            if (!TextExtensionKt.isEmpty(info.getXbblevel())) {
                mTime.setText(info.getXbblevel());
            } else {
                mTime.setVisibility(GONE);
            }
        } else {
            if (TextExtensionKt.isEmpty(info.getTime())) {
                mTime.setVisibility(GONE);
                mTime.setText("");
            } else {
                mTime.setVisibility(VISIBLE);
                mTime.setText(info.getTime());
            }
        }

        // A logo value of 2 shows both badges and 1 shows only the essence badge. Any other value,
        // including 0, hides both.
        if (info.getLogo() == 2) {
            //编辑精选
            mIvEssence.setVisibility(VISIBLE);
            mIvEditorSelection.setVisibility(VISIBLE);
        } else if (info.getLogo() == 1) {
            //精品
            mIvEssence.setVisibility(VISIBLE);
            mIvEditorSelection.setVisibility(GONE);
        } else {
            mIvEssence.setVisibility(GONE);
            mIvEditorSelection.setVisibility(GONE);
        }

        mAvatar.setImageURI(info.getAvatar());

        // Media level is checked before the VIP flag, so a VIP user with media level 2 gets the
        // corporation badge. getIsVip is consulted only when the level is neither 1 nor 2. The
        // badge starts visible and is hidden only in the last branch.
        int mediaLevel = info.getMediaLevel();
        mIvVip.setVisibility(VISIBLE);
        //是否vip 如果是媒体用户显示个人标识或企业标识
        if (mediaLevel == 1) {
            //个人
            mIvVip.setImageResource(com.dorrorel.activity.R.drawable.ic_media_level_person);
        } else if (mediaLevel == 2) {
            //企业
            mIvVip.setImageResource(com.dorrorel.activity.R.drawable.ic_media_level_corporation);
        } else if (info.getIsVip()) {
            //vip 用户
            mIvVip.setImageResource(com.dorrorel.activity.R.drawable.ic_vip_user);
        } else {
            mIvVip.setVisibility(GONE);
        }

        //隐藏确认不感兴趣布局
        mRlConfirmDelete.setVisibility(GONE);

        //根据隐私状态判断 显示上锁标识
        if (info.isPrivate()) {
            // The lock is shown or hidden on every bind so a recycled row never keeps a previous
            // item's lock.
            mIvLock.setVisibility(VISIBLE);
        } else {
            mIvLock.setVisibility(GONE);
        }

        // With no nested info, everything below is skipped: click listeners are cleared, while
        // focus and delete visibility, logo layout and theme colors keep whatever an earlier bind set.
        if (info.getInfo() == null) {
            mBtnDelete.setOnClickListener(null);
            mFrameDelete.setOnClickListener(null);
            mAvatar.setOnClickListener(null);
            mLlUser.setOnClickListener(null);
            mLlFocus.setOnClickListener(null);
            mRlConfirmDelete.setOnClickListener(null);
            return;
        }

        //设置关注和不感兴趣按钮的显示隐藏
        if (pageType == XbbListFragment.XBB_PAGE_DISCOVER) {//xbb列表页
            //显示关注相关控件
            //判断是否是自己发的
            if (LoginUtil.getInstance(getContext()).getUid().equals("" + info.getUid())) {
                //自己
                mLlFocus.setVisibility(GONE);
                // On the user's own post the follow container is hidden. LEFT_OF is cleared (a
                // subject of 0 removes the rule) and the logo row is pinned to the parent's right
                // edge with a 28dp margin.
                LayoutParams layoutParams = (LayoutParams) mLlLogo.getLayoutParams();
                layoutParams.rightMargin = DimenExtensionKt.dp2px(28);
                layoutParams.addRule(LEFT_OF, 0);
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParams.addRule(CENTER_VERTICAL);
                mLlLogo.setLayoutParams(layoutParams);
            } else {
                //别人
                LayoutParams layoutParams = (LayoutParams) mLlLogo.getLayoutParams();
                // On someone else's post the reverse applies. ALIGN_PARENT_RIGHT is removed so the
                // LEFT_OF rule against the follow container takes effect, with a 6dp gap. Each
                // branch clears the other's rule because the params persist across binds.
                layoutParams.rightMargin = DimenExtensionKt.dp2px(6);
                layoutParams.addRule(ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(LEFT_OF, com.dorrorel.activity.R.id.ll_focus);
                mLlLogo.setLayoutParams(layoutParams);
                mLlFocus.setVisibility(VISIBLE);
            }
            //设置关注状态
            mIvFocus.setVisibility(VISIBLE);
            // The delete frame appears only on discover pages. The switch below mirrors
            // setFocusData.
            mFrameDelete.setVisibility(VISIBLE);
            switch (info.getIsFollow()) {
                case 0://未关注
                case 2://未关注，已粉
                    mTvFocus.setText(getResources().getText(com.dorrorel.activity.R.string.text_xbb_add_focus));
                    mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_add_focus, com.dorrorel.activity.R.drawable.ic_xbb_focus_selector));
                    mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
                    break;
                case 1://已关注，未粉
                    mIvFocus.setVisibility(VISIBLE);
                    mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_single_focus, com.dorrorel.activity.R.drawable.ic_xbb_focused_single));
                    mTvFocus.setText(getResources().getText(com.dorrorel.activity.R.string.text_xbb_has_focus));
                    mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
                    break;
                case 3://已关注，已粉（互相关注）
                    mTvFocus.setText(getResources().getText(com.dorrorel.activity.R.string.text_follow_each_other));
                    mIvFocus.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_both_focus, com.dorrorel.activity.R.drawable.ic_xbb_both_focus));
                    mTvFocus.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
                    break;
            }
        } else {//其他页面的列表
            //隐藏关注相关控件
            mLlFocus.setVisibility(GONE);
            // On non-discover pages the follow and delete frames are hidden and the logo row is
            // pinned right with a 12dp margin.
            mFrameDelete.setVisibility(GONE);
            LayoutParams layoutParams = (LayoutParams) mLlLogo.getLayoutParams();
            layoutParams.rightMargin = DimenExtensionKt.dp2px(12);
            layoutParams.addRule(LEFT_OF, 0);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(CENTER_VERTICAL);
            mLlLogo.setLayoutParams(layoutParams);
        }

        // Shared by the delete button and the delete frame. Showing or hiding the confirm panel is
        // left to the listener; the handler only passes the panel and whether it is visible now.
        OnClickListener deleteClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enter and exit calls bracket every handler. The early-return paths in the
                // handlers below call exit before returning so each enter stays paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                /*
                 * 弹出不感兴趣控件
                 */
                if (listener != null)
                    listener.onNotInterestPreClick(mRlConfirmDelete, mRlConfirmDelete.getVisibility() == VISIBLE);
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        mBtnDelete.setOnClickListener(deleteClickListener);
        mFrameDelete.setOnClickListener(deleteClickListener);

        //是话题页xbbList
        if (adapter instanceof HomePageListAdapter && ((HomePageListAdapter) adapter).isTopicList()) {
            // Topic lists show the top tag only for pinned items and always hide the delete
            // button.
            mTvTop.setVisibility(info.getIsTop() ? VISIBLE : View.GONE);
            mBtnDelete.setVisibility(View.GONE);

            // The follow container's right margin is 50dp when pinned and 12dp otherwise; for
            // example, 50dp becomes 100px on a density-2 screen. The value is written through
            // setMargins, rightMargin and setMarginEnd, which is why setData carries the API 17
            // requirement.
            LayoutParams layoutParams = (LayoutParams) mLlFocus.getLayoutParams();
            int dip2px = UIUtils.dip2px(getContext(), info.getIsTop() ? 50f : 12f);
            layoutParams.setMargins(0, 0, dip2px, 0);
            layoutParams.rightMargin = dip2px;
            layoutParams.setMarginEnd(dip2px);
            mLlFocus.invalidate();
        } else {
            // The button is restored here for non-topic lists, because a recycled row may come
            // from a topic list that hid it.
            mBtnDelete.setVisibility(View.VISIBLE);
        }

        // The avatar and the name row both call onAuthorClick with the item and position captured
        // at this bind.
        mAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                listener.onAuthorClick(view, info, position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mLlUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                listener.onAuthorClick(view, info, position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Passes this header itself plus the progress view, so the listener can later call
        // setFocusData on it.
        mLlFocus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                listener.onFocusClick(XbbHeaderLayout.this, mRlFanFollowProgress, info, position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Uses the holder's current adapter position instead of the captured one. RecyclerView
        // returns NO_POSITION (-1) while the item is pending removal, and that value is passed on
        // as is. Nothing is reported while no holder has been set.
        mRlConfirmDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                //执行点击确定不感兴趣的逻辑
                if (holder != null)
                    listener.onNotInterestClick(info, holder.getAdapterPosition());
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // Theme-dependent images and colors are reapplied on every full bind, so a theme change
        // reaches recycled rows the next time they bind.
        mIvLock.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_lock, com.dorrorel.activity.R.drawable.ic_xbb_lock));
        mIvEssence.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_xbb_essence, com.dorrorel.activity.R.drawable.ic_xbb_essence));
        mName.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        mTime.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        mBtnDelete.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.bg_recommend_delete, com.dorrorel.activity.R.drawable.btn_delete_selector));
        mRlConfirmDelete.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.bg_confirm_delete_selector, com.dorrorel.activity.R.drawable.bg_confirm_delete_selector));
        mIvConfirm.setImageResource(ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_confirm_delete, com.dorrorel.activity.R.drawable.ic_confirm_delete));
        mTvNotInterest.setTextColor(ThemeUtil.getColor(getContext(), com.dorrorel.activity.R.attr.color_text_white, com.dorrorel.activity.R.color.color_text_white));
    }

    /**
     * Replaces the receiver for all handlers at once, since they read this field when clicked.
     */
    public void setListener(XbbListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the confirm panel handler reads this.
     */
    public void setHolder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }
}
