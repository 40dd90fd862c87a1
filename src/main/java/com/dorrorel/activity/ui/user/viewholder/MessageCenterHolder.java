/*
 * Binds one message-centre list entry, held in a MessageCenterListItem, into a swipeable
 * RecyclerView row and forwards the row's taps to a listener that the adapter injects. onBindView
 * stores the item and then runs, in order, the swipe setup, the quoted-original block, the user
 * header, the message body and the theme colours, before it decides whether the expand toggle is
 * needed. Every bind step reads the shared item field, so the item must be assigned before they
 * run. The listener field is shared with onClick, which reports the adapter position at the moment
 * of the tap.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.adapter.MessageCenterAdapter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.MessageCenterListItem;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionTextView;

/**
 * Row holder that the adapter creates, injects with a listener and binds; the swipe library slides
 * its container to reveal the delete button.
 */
@NBSInstrumented
public class MessageCenterHolder extends AbstractSwipeableItemViewHolder implements View.OnClickListener,
        MessageCenterAdapter.Injector, MessageCenterAdapter.MessageCenterHolderBinder {
    /**
     * Views are filled by ButterKnife in the constructor, so none of these fields may be used
     * before construction has finished.
     */
    @BindView(com.dorrorel.bbs.R.id.fl_image) FrameLayout           mFlImage;
    @BindView(com.dorrorel.bbs.R.id.avatar) SimpleDraweeView        mAvatar;
    @BindView(com.dorrorel.bbs.R.id.iv_vip) ImageView               mIvVip;
    @BindView(com.dorrorel.bbs.R.id.name) TextView                  mTvName;
    @BindView(butterknife.R.id.time) TextView                   mTvTime;
    @BindView(R.id.btn_reply) TextView             mBtnReply;
    @BindView(R.id.ll_head) LinearLayout           mLlHead;
    @BindView(R.id.view_seperate) View             mViewSeperate;
    @BindView(com.dorrorel.bbs.R.id.content) ExpandableTextView     mTvContent;
    @BindView(R.id.expand_or_collapse) TextView    mExpandOrCollapse;
    @BindView(com.dorrorel.bbs.R.id.tv_title) ExpressionTextView    mOriginTvTitle;
    @BindView(R.id.iv_play) ImageView              mIvPlay;
    @BindView(com.dorrorel.bbs.R.id.sdv) SimpleDraweeView           mContentSdv;
    @BindView(R.id.iv_local) ImageView             mIvLocal;
    @BindView(R.id.ll_swipe) LinearLayout          mLlSwipe;
    @BindView(R.id.tv_origin_content) ExpressionTextView mTvOriginContent;
    @BindView(R.id.ll_origin_content) LinearLayout mLlOriginContent;
    @BindView(com.dorrorel.bbs.R.id.btn_delete) Button              mBtnDelete;
    @BindView(R.id.frame_iamges) FrameLayout       mFrameIamges;
    @BindView(R.id.iv_focus) ImageView             mIvFocus;
    @BindView(R.id.tv_focus) TextView              mTvFocus;
    @BindView(R.id.images_sdv) SimpleDraweeView    mImagesSdv;
    @BindView(R.id.ll_focus) FrameLayout           mLlFocus;
    @BindView(R.id.tv_image_count) TextView        mTvImageCount;
    @BindView(R.id.rl_fan_follow_progress) RelativeLayout mRlFanFollowProgress;
    @BindView(R.id.view_line) View                 mViewLine;
    @BindView(R.id.rl_title) RelativeLayout        rlTitle;
    @BindView(R.id.iv_praise) ImageView            mIvPraise;
    /**
     * Lines shown before the "whole content" toggle appears; the stored line count of an item is
     * compared against this.
     */
    private final int maxCollapsedLines = 5;

    public MessageCenterHolder(Context context, ViewGroup parent) {
        // Inflates without attaching to the parent, because the RecyclerView attaches the row
        // itself.
        super(LayoutInflater.from(context).inflate(R.layout.item_homepage_msg_list, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public View getSwipeableContainerView() {
        // The swipe amounts set in setupSwipe apply to this container, and its own click opens the
        // item.
        return mLlSwipe;
    }

    @Override
    public void onBindView(Context context, int screenWidth, MessageCenterListItem item) {
        // Stored first because setupSwipe and each bind step read the field instead of taking the
        // item as a parameter.
        this.item = item;
        MessageCenterListItem item1 = item;
        // A recycled row may have been left in the expanded label state, so the label is reset on
        // every bind.
        mExpandOrCollapse.setText(R.string.text_content_whole);
        mTvContent.setMetrics(screenWidth);
        setupSwipe(context);
        // bindContent must run before the line-count check below, because that check depends on
        // the content view's visibility, which bindContent sets.
        bindOriginContent(context);
        bindUserInfo(context);
        bindContent(context);
        applyThemeColors(context);
        // Empty content replaces whatever bindContent set with empty text and a listener that
        // ignores span clicks, so no measurement below is made on old text.
        if (TextUtils.isEmpty(item1.getContent())) {
            mTvContent.setText("", new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View v, int position, String text) {
                }
            });
        }

        // The line count is cached on the item and measured only once, and only while the content
        // is visible. A hidden body keeps a count of zero or less, so no toggle is shown for it.
        if (item1.getLineCount() <= 0 && mTvContent.getVisibility() == View.VISIBLE) {
            int lineCount = TextExtensionKt.calculateLines(mTvContent.getText(), screenWidth, 16);
            item1.setLineCount(lineCount);
        }
        // For example, a stored count of 7 shows the toggle, while a count of 5 hides it, since
        // only counts above 5 qualify.
        if (item1.getLineCount() > maxCollapsedLines) {
            mExpandOrCollapse.setVisibility(View.VISIBLE);
        } else {
            mExpandOrCollapse.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind; all of them route to onClick, which switches on
        // the view id.
        mBtnReply.setOnClickListener(this);
        mLlHead.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mLlSwipe.setOnClickListener(this);
        mLlFocus.setOnClickListener(this);
        mFrameIamges.setOnClickListener(this);
        mExpandOrCollapse.setOnClickListener(this);
    }

    /**
     * Resolves every colour and drawable through the current theme attribute, with the resource
     * given as a fallback. It runs last, so a theme switch takes effect on the next bind.
     */
    private void applyThemeColors(Context context) {
        mFlImage.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_place_holder,
                R.color.color_xbb_place_holder));
        mLlSwipe.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.item_white_selector,
                R.drawable.item_white_selector));
        mTvName.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mTvTime.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        mBtnReply.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.bg_msg_reply_color_border,
                R.drawable.bg_msg_reply_color_border));
        rlTitle.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_secondary_normal,
                R.color.color_background_secondary_normal));
        mRlFanFollowProgress.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_normal,
                R.color.color_background_normal));
        mTvContent.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mExpandOrCollapse.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal, R.color.color_blue_normal));
        mTvOriginContent.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mBtnReply.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        mIvVip.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_user_vip, R.drawable.ic_vip_user));
        mTvImageCount.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white, R.color.color_text_white));
        mViewLine.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_divider, R.color.color_divider_secondary));
        mIvPlay.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_video_play_selector,
                R.drawable.ic_video_play_normal));
        mBtnDelete.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_red,
                R.color.color_red));
    }

    /**
     * Fills the body text or the praise icon, plus the first attached image with the total image
     * count.
     */
    private void bindContent(Context context) {
        MessageCenterListItem item1=item;
        // When the comment is marked deleted, a praise still shows only the icon; otherwise the
        // content is shown with span clicks forwarded to the listener.
        if (item1.getCommentIsDel()) {
            if (item1.getIsPraise()) {
                mIvPraise.setVisibility(View.VISIBLE);
                mTvContent.setVisibility(View.GONE);
            } else {
                mIvPraise.setVisibility(View.GONE);
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setIText(item1.getContent(), new LinksClickableTextView.SpanClickListener() {
                    @Override
                    public void onClick(View v, int position, String text) {
                        if (listener != null) {
                            listener.onSpanClickListener(v, position, text);
                        }
                    }
                });
            }
        } else if (item1.getIsPraise()) {
            mIvPraise.setVisibility(View.VISIBLE);
            mTvContent.setVisibility(View.GONE);
            mTvContent.setText("");
        } else {
            // A live, non-praise comment shows its text when present and hides the body when the
            // content is empty.
            if (!TextUtils.isEmpty(item1.getContent())) {
                mIvPraise.setVisibility(View.GONE);
                mTvContent.setIText(item1.getContent(), new LinksClickableTextView.SpanClickListener() {
                    @Override
                    public void onClick(View v, int position, String text) {
                        if (listener != null) {
                            listener.onSpanClickListener(v, position, text);
                        }
                    }
                });
                mTvContent.setVisibility(View.VISIBLE);
                if (item1.getCommentIsDel()) {
                    mTvContent.setText(context.getString(R.string.text_comment_been_block));
                }
            } else if (TextUtils.isEmpty(item1.getContent())) {
                mTvContent.setVisibility(View.GONE);
            }
        }
        // A null list and an empty list both hide the image frame.
        if (item1.getImageList() == null ||
                item1.getImageList().size() == 0) {
            mFrameIamges.setVisibility(View.GONE);
        } else {
            mFrameIamges.setVisibility(View.VISIBLE);
            // Only the first image is shown as a thumbnail. The count label formats the full size,
            // so three images show the first one with a count of 3.
            mImagesSdv.setImageURI(item1.getImageList().get(0));
            mTvImageCount.setText(String.format(context.getString
                    (R.string.text_category_image_count), item1.getImageList().size()));
        }
    }

    /**
     * Fills the avatar, name, time and VIP badge, then chooses between the reply button, the
     * follow area or neither.
     */
    private void bindUserInfo(Context context) {
        MessageCenterListItem item1=item;
        mAvatar.setImageURI(item1.getAvatar());
        mTvName.setText(item1.getUsername());
        mTvTime.setText(item1.getDatetime());
        if (item1.isVIP()) {
            mIvVip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the name layout does not
            // shift between VIP and non-VIP rows.
            mIvVip.setVisibility(View.INVISIBLE);
        }

        // Everything optional is hidden first, because the row is recycled and the branches below
        // only turn on what applies.
        mRlFanFollowProgress.setVisibility(View.GONE);
        mLlFocus.setVisibility(View.GONE);
        mBtnReply.setVisibility(View.GONE);
        mIvFocus.setVisibility(View.GONE);
        if (item1.getCommentIsDel()) {
            mBtnReply.setVisibility(View.GONE);
            mLlFocus.setVisibility(View.GONE);
        } else {
            // A positive reply id takes priority over the type-5 follow area.
            if (item1.getReplyId() > 0) {
                mBtnReply.setVisibility(View.VISIBLE);
                mLlFocus.setVisibility(View.GONE);
            } else if (item1.getType() == 5) {
                mBtnReply.setVisibility(View.GONE);
                mLlFocus.setVisibility(View.VISIBLE);
                // The follow state picks the icon, label and colour: 0 and 2 show the add-follow
                // look, 1 the already-followed look and 3 the mutual look. Any other value keeps
                // the icon hidden as reset above.
                switch (item1.getFollowNum()) {
                    case 0:
                    case 2:
                        mTvFocus.setText(context.getResources().getText(R.string.text_xbb_add_focus));
                        mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_add_focus, R
                                .drawable.ic_xbb_focus_selector));
                        mIvFocus.setVisibility(View.VISIBLE);
                        mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_blue_normal,
                                R.color.color_blue_normal));
                        break;

                    case 1:
                        mIvFocus.setVisibility(View.VISIBLE);
                        mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_single_focus,
                                R.drawable.ic_xbb_focused_single));
                        mTvFocus.setText(context.getResources().getText(R.string.text_xbb_has_focus));
                        mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary,
                                R.color.color_text_secondary));
                        break;

                    case 3:
                        mTvFocus.setText(context.getResources().getText(R.string.text_follow_each_other));
                        mIvFocus.setVisibility(View.VISIBLE);
                        mIvFocus.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_both_focus, R
                                .drawable.ic_xbb_both_focus));
                        mTvFocus.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary,
                                R.color.color_text_secondary));
                        break;

                    default:
                        break;
                }

            } else {
                mBtnReply.setVisibility(View.GONE);
                mLlFocus.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds the quoted block: the parent comment text, the title of the referenced item, its
     * styling and its thumbnail or placeholder icon.
     */
    private void bindOriginContent(Context context) {
        if (TextUtils.isEmpty(item.getPcontent())) {
            // 无原贴评论
            mLlOriginContent.setBackgroundColor(Color.TRANSPARENT);
            mTvOriginContent.setVisibility(View.GONE);
            mViewSeperate.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        } else {
            // 有原贴评论
            mViewSeperate.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            // The tinted background marks the parent comment only when one exists; the empty case
            // above clears it to transparent.
            mLlOriginContent.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_msg_origin_comment,
                    R.color.color_background_msg_origin_comment));
            mTvOriginContent.setVisibility(View.VISIBLE);
            mTvOriginContent.setText(item.getPcontent());
        }

        // The description is set first and may be overwritten further down, by the short-video
        // fallback title or the deleted-item text.
        mOriginTvTitle.setText(item.getDesc());
        mIvPlay.setVisibility(View.GONE);
        // Type 1 with xbbType 2 gets the play icon and a fallback title when the description is
        // empty; every other case hides the icon.
        if (item.getType() == 1 && item.getXbbType() == 2) {
            if (TextUtils.isEmpty(item.getDesc())) {
                mOriginTvTitle.setText(context.getString(R.string.text_xbb_short_video_no_title));
            }
            mIvPlay.setVisibility(View.VISIBLE);
        } else {
            mIvPlay.setVisibility(View.GONE);
        }
        // Deleted items and untitled items use the secondary colour and size. Otherwise type 5
        // uses the primary size without bold, and other types use primary colour, secondary size
        // and fake bold. Every branch sets the bold flag, because the Paint keeps it across
        // recycles.
        if (item.getIsDel() || TextUtils.isEmpty(item.getDesc())) {
            mOriginTvTitle.getPaint().setFakeBoldText(false);
            mOriginTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary,
                    R.color.color_text_secondary));
            mOriginTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_secondary));
        } else {
            if (item.getType() == 5)  {
                mOriginTvTitle.getPaint().setFakeBoldText(false);
                mOriginTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary,
                        R.color.color_text_primary));
                mOriginTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R
                        .dimen.text_size_primary));
            } else {
                mOriginTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R
                        .dimen.text_size_secondary));
                mOriginTvTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary,
                        R.color.color_text_primary));
                mOriginTvTitle.getPaint().setFakeBoldText(true);
            }
        }

        // Changing the Paint's fake-bold flag does not request a redraw by itself, so the view is
        // invalidated explicitly.
        mOriginTvTitle.invalidate();
        mContentSdv.setImageURI(item.getImgUrl());
        // With no image URL, or a deleted item, a local icon replaces the thumbnail. The thumbnail
        // is made INVISIBLE, so it still holds the row's space.
        if (TextUtils.isEmpty(item.getImgUrl()) || item.getIsDel()) {
            mIvLocal.setVisibility(View.VISIBLE);
            mContentSdv.setVisibility(View.INVISIBLE);
            // The vertical padding of 10dp is set on every bind because only the type-5 branch
            // clears it; without this, a recycled type-5 row would leave the padding at zero.
            mIvLocal.setPadding(0, UIUtils.dip2px(context, 10), 0, UIUtils.dip2px(context, 10));
            // This is the default icon; the checks below may replace it, with deletion taking
            // precedence over every type.
            if (item.getType() == 2) {
                mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder,
                        R.drawable.ic_place_holder));
            } else {
                mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_note,
                        R.drawable.ic_xbb_note));
            }
            if (item.getIsDel()) {
                mIvLocal.setImageResource(ThemeUtil.getResourcesId(mIvLocal.getContext(), R.attr.ic_xbb_offline_img,
                        R.drawable.ic_xbb_offline_img));
                // A deleted item also overrides any title and play icon chosen earlier in this
                // method.
                mOriginTvTitle.setText(context.getString(R.string.text_item_been_deleted));
                mIvPlay.setVisibility(View.GONE);
            } else if (item.getType() == 4) {
                // For type 4, tidType 3 gets the census icon and every other value gets the note
                // icon.
                if (item.getTidType() == 2) {
                    mIvLocal.setImageResource(ThemeUtil.getResourcesId(context,R.attr.ic_xbb_note, R
                            .drawable.ic_xbb_note));
                } else if (item.getTidType() == 3) {
                    mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_census, R
                            .drawable.ic_xbb_census));
                } else {
                    mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_note,
                            R.drawable.ic_xbb_note));
                }
            } else if (item.getType() == 5) {
                mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_msg_list_fans, R
                        .drawable.ic_msg_list_fan));
                mIvLocal.setPadding(0, 0, 0, 0);
            } else if (item.getType() == 1 && (item.getXbbType() == 3 ||
                    item.getXbbType() == 12)) {
                mIvLocal.setImageResource(ThemeUtil
                        .getResourcesId(context, R.attr.ic_xbb_la_place_holder, R.drawable
                                .ic_xbb_light_article_default));
            }
        } else {
            mIvLocal.setVisibility(View.INVISIBLE);
            mContentSdv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures swipe limits and pinned state for this row and sizes the delete button to match
     * the row.
     */
    private void setupSwipe(Context context) {
        // The delete button only takes clicks while the row is pinned open.
        mBtnDelete.setClickable(item.isPinned());
        mBtnDelete.setOnClickListener(this);
        // The swipe amount is a fraction of the screen width and is negative for a leftward swipe.
        // With 74dp at density 3, that is 222px, and on a 1080px screen it gives -222/1080, about
        // -0.206.
        float maxLeftSwipe = -((float) UIUtils.dip2px(context, 74)) / UIUtils.getScreenWidth(context);
        setMaxLeftSwipeAmount(maxLeftSwipe);
        setMaxRightSwipeAmount(0F);
        // A pinned row is restored already slid open by the full amount, so its delete button
        // stays revealed after recycling.
        setSwipeItemHorizontalSlideAmount(
                item.isPinned() ? maxLeftSwipe : 0F);
        //此处根绝item 的 height 来设置 delete 按钮的height
        ViewGroup.LayoutParams layoutParams = mBtnDelete.getLayoutParams();
        // getHeight is the height from the last layout pass of itemView, and it is 0 if the view
        // has not yet been laid out.
        layoutParams.height = itemView.getHeight();
        mBtnDelete.setLayoutParams(layoutParams);

    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls of the click instrumentation bracket the whole switch, so every
        // branch falls through to the exit call at the end.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Tapping either the header row or the avatar opens the same head action. Each
            // listener call is skipped when no listener has been injected.
            case R.id.ll_head:
            case com.dorrorel.bbs.R.id.avatar:
                if (listener != null)
                    listener.onHeadClick(v,
                            item, getAdapterPosition());
                break;

            case R.id.btn_reply:
                if (listener != null)
                    listener.onReplyClick(v, item, getAdapterPosition());
                break;

            case R.id.ll_swipe:
                if (listener != null)
                    listener.onItemClick(v, item,
                            getAdapterPosition());
                break;
            case com.dorrorel.bbs.R.id.btn_delete:
                if (listener != null)
                    listener.onDeleteClick(v, item, getAdapterPosition());
                break;
            case R.id.ll_focus:
                // The follow-progress layout is passed along with the tapped view, so the listener
                // can show progress inside this row.
                if (listener != null)
                    listener.onFocusClick(mRlFanFollowProgress, v, item, getAdapterPosition());
                break;
            case R.id.frame_iamges:
                if (listener != null) {
                    listener.onBigPicClick(v, item, getAdapterPosition());
                }
                break;
            case R.id.expand_or_collapse:
                // Toggles the body between collapsed and expanded, and swaps the label to match
                // the new state.
                if (!mTvContent.isExpanded()) {
                    mExpandOrCollapse.setText(R.string.text_view_brief_content);
                    mTvContent.setExpand(true);
                } else {
                    mTvContent.setExpand(false);
                    mExpandOrCollapse.setText(R.string.text_content_whole);
                }
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Set through inject by the adapter and read by onClick and the span-click callbacks; it may
     * stay null, and every use checks for that.
     */
    private MessageCenterAdapter.MessageCenterAdapterListener listener;
    /**
     * The item bound last; onClick reports this object, so a tap always refers to the current
     * bind.
     */
    private MessageCenterListItem                           item;

    @Override
    public void inject(MessageCenterAdapter.MessageCenterAdapterListener listener) {
        this.listener = listener;
    }
}
