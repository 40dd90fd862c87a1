/*
 * Shows a message-center list row with a user's avatar, name, time and description, plus a row of
 * overlapping fan avatars, and lets the row swipe left to reveal a delete button. The constructor
 * inflates the layout and binds fields through ButterKnife. The adapter passes a listener through
 * inject and calls onBindView for each item. onBindView stores the item, then sets up the swipe,
 * the text, the theme, the avatar row and the click listeners in turn. The stored item and the
 * listener are shared with onClick, which forwards taps on the avatar, the header, the row or the
 * delete button to the listener with the current adapter position.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.user.adapter.MessageCenterAdapter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.FansInfo;
import com.dorrorel.data.entity.MessageCenterListItem;
import com.dorrorel.holder.view.XBBHotTopicView;

import java.util.List;

@NBSInstrumented
public class MessageCenterSmartFansHolder extends AbstractSwipeableItemViewHolder implements View.OnClickListener, MessageCenterAdapter.Injector, MessageCenterAdapter.MessageCenterHolderBinder {

    @BindView(R.id.avatar)
    SimpleDraweeView mAvatar;

    @BindView(R.id.iv_vip)
    ImageView mIvVip;

    @BindView(R.id.name)
    TextView mTvName;

    @BindView(com.dorrorel.activity.R.id.fans_count)
    TextView mTvFansCount;

    @BindView(butterknife.R.id.time)
    TextView mTvTime;

    @BindView(com.dorrorel.activity.R.id.ll_head)
    RelativeLayout mLlHead;

    @BindView(com.dorrorel.activity.R.id.ll_swipe)
    LinearLayout mLlSwipe;

    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(com.dorrorel.activity.R.id.rl_fans_head_portrait)
    RelativeLayout mRlFansHeadPortrait;

    /**
     * Stays null until inject is called, which is why every branch in onClick checks it first.
     */
    private MessageCenterAdapter.MessageCenterAdapterListener listener;

    /**
     * Set by onBindView and read without null checks by every helper and by onClick, so binding
     * must happen before any of them runs.
     */
    private MessageCenterListItem listItem;

    public MessageCenterSmartFansHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_homepage_msg_smart_fans_list, parent, false));
        // Fills the @BindView fields from the freshly inflated itemView; this must follow super so
        // that itemView exists.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public View getSwipeableContainerView() {
        // The swipe library moves only this container, leaving the delete button behind it to be
        // uncovered.
        return mLlSwipe;
    }

    @Override
    public void onBindView(Context context, int position, MessageCenterListItem data) {
        // The item must be stored first, because each helper called after it reads listItem.
        this.listItem = data;
        setupSwipe(context);
        bindData(context);
        applyTheme(context);
        bindFansAvatars(context);
        // The holder itself serves as the click listener for every target, and onClick tells them
        // apart by view id.
        mLlSwipe.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mLlHead.setOnClickListener(this);
    }

    @Override
    public void inject(MessageCenterAdapter.MessageCenterAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Each value is taken from a theme attribute and falls back to the named resource when the
     * theme does not define it.
     */
    private void applyTheme(Context context) {
        mLlSwipe.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.item_white_selector, com.dorrorel.activity.R.drawable.item_white_selector));
        mTvName.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        mTvTime.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));

        mIvVip.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_user_vip, com.dorrorel.activity.R.drawable.ic_vip_user));
        mBtnDelete.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_red, com.dorrorel.activity.R.color.color_red));
    }

    private void bindData(Context context) {
        mAvatar.setImageURI(listItem.getAvatar());
        mTvName.setText(listItem.getUsername());
        mTvTime.setText(listItem.getDatetime());

        if (listItem.isVIP()) {
            mIvVip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the surrounding layout does
            // not shift between VIP and non-VIP rows.
            mIvVip.setVisibility(View.INVISIBLE);
        }

        // The field named for a fans count is filled with the item's description text.
        mTvFansCount.setText(listItem.getDesc());
    }

    private void bindFansAvatars(Context context) {
        // Recycled holders still carry the previous item's avatars, so the container is emptied
        // before anything else, including the early returns.
        mRlFansHeadPortrait.removeAllViews();
        List<FansInfo> fansList = listItem.getFansList();
        if (null == fansList) return;
        // With zero or one fan, no avatar row is drawn at all.
        if (fansList.size() <= 1) return;
        // Caps the row at nine avatars: 12 fans give 9 views, while 3 fans give 3.
        int fansCount = fansList.size() > 9 ? 9 : fansList.size();
        for (int i = 0; i < fansCount; i++) {
            XBBHotTopicView xbbHotTopicView = new XBBHotTopicView(context);
            xbbHotTopicView.setPadding(DimenExtensionKt.dp2px(1), DimenExtensionKt.dp2px(1), DimenExtensionKt.dp2px(1), DimenExtensionKt.dp2px(1));
            xbbHotTopicView.setUri(fansList.get(i).getFansAvatar());
            xbbHotTopicView.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.drawable_xbb_hot_topic_head_bg, com.dorrorel.activity.R.drawable.drawable_xbb_hot_topic_head_bg));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenExtensionKt.dp2px(32), DimenExtensionKt.dp2px(32));
            // Each 32dp avatar starts 25dp after the one before it, so neighbours overlap by 7dp;
            // index 2, for example, sits at 50dp.
            layoutParams.leftMargin = i * DimenExtensionKt.dp2px(25);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            xbbHotTopicView.setLayoutParams(layoutParams);
            mRlFansHeadPortrait.addView(xbbHotTopicView);
        }
        // Bring avatars to front in reverse order so the first one ends up on top
        for (int i = mRlFansHeadPortrait.getChildCount() - 1; i >= 0; i--) {
            // bringToFront moves a child to the last index and shifts only the children above it.
            // Walking downward means getChildAt(i) still returns the i-th original view, so with
            // [A,B,C] the order ends as [C,B,A] and A is drawn last.
            View child = mRlFansHeadPortrait.getChildAt(i);
            child.bringToFront();
        }
    }

    private void setupSwipe(Context context) {
        // The delete button accepts clicks only when the item is pinned, and the slide amount
        // below opens the row in that same case.
        mBtnDelete.setClickable(listItem.isPinned());
        mBtnDelete.setOnClickListener(this);
        // The swipe limit is the fraction of the screen width taken by 74dp; at density 3 on a
        // 1080px screen, that is 222/1080, about 0.21.
        float ratio = (float) UIUtils.dip2px(context, 74) / (float) UIUtils.getScreenWidth(context);
        setMaxLeftSwipeAmount(-ratio);
        setMaxRightSwipeAmount(0);
        // Restores the swipe position on rebind: a pinned item starts fully opened, and any other
        // item starts closed.
        setSwipeItemHorizontalSlideAmount(listItem.isPinned() ? -ratio : 0);

        ViewGroup.LayoutParams layoutParams = mBtnDelete.getLayoutParams();
        // Makes the delete button as tall as the row's current height.
        layoutParams.height = itemView.getHeight();
        mBtnDelete.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole switch, so any new case must
        // stay between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The avatar and the header share a case, so both report a head click.
            case R.id.avatar:
            case com.dorrorel.activity.R.id.ll_head:
                if (listener != null) {
                    // getAdapterPosition gives the row's position at the time of the click, not
                    // the position it was bound with.
                    listener.onHeadClick(v, listItem, getAdapterPosition());
                }
                break;
            case com.dorrorel.activity.R.id.ll_swipe:
                if (listener != null) {
                    listener.onItemClick(v, listItem, getAdapterPosition());
                }
                break;
            case R.id.btn_delete:
                if (listener != null) {
                    listener.onDeleteClick(v, listItem, getAdapterPosition());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
