/*
 * Renders one message-center row in a swipeable list. The row shows the sender's avatar, name and
 * time, then either the message text or a praise icon, then the quoted original comment, a
 * thumbnail or local placeholder, and a title line. The constructor inflates the layout, binds the
 * views and registers the click handlers once. onBindView runs for each row and stores the item,
 * so those handlers and configureSwipe act on the current one. inject supplies the adapter
 * listener for head, reply, delete, row and link clicks; until then clicks do nothing.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.dorrorel.activity.ui.user.adapter.MessageCenterAdapter;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.MessageCenterListItem;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionTextView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

/**
 * AbstractSwipeableItemViewHolder lets the swipe library slide part of the row, and the two
 * adapter interfaces let MessageCenterAdapter inject its listener and call onBindView.
 */
public class MessageXStandPointHolder extends AbstractSwipeableItemViewHolder implements MessageCenterAdapter.Injector, MessageCenterAdapter.MessageCenterHolderBinder {

    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.avatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.frame)
    FrameLayout mFrame;
    @BindView(R.id.name)
    TextView mName;
    @BindView(butterknife.R.id.time)
    TextView mTime;
    @BindView(com.dorrorel.activity.R.id.ll_head)
    LinearLayout mLlHead;
    @BindView(com.dorrorel.activity.R.id.iv_focus)
    ImageView mIvFocus;
    @BindView(com.dorrorel.activity.R.id.tv_focus)
    TextView mTvFocus;
    @BindView(com.dorrorel.activity.R.id.rl_fan_follow_progress)
    RelativeLayout mRlFanFollowProgress;
    @BindView(com.dorrorel.activity.R.id.ll_focus)
    FrameLayout mLlFocus;
    @BindView(com.dorrorel.activity.R.id.btn_reply)
    TextView mBtnReply;
    @BindView(R.id.content)
    ExpandableTextView mContent;
    @BindView(com.dorrorel.activity.R.id.expand_or_collapse)
    TextView mExpandOrCollapse;
    @BindView(com.dorrorel.activity.R.id.iv_praise)
    ImageView mIvPraise;
    @BindView(com.dorrorel.activity.R.id.view_seperate)
    View mViewSeperate;
    @BindView(com.dorrorel.activity.R.id.view_line)
    View mViewLine;
    @BindView(com.dorrorel.activity.R.id.tv_origin_content)
    ExpressionTextView mTvOriginContent;
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.activity.R.id.iv_play)
    ImageView mIvPlay;
    @BindView(com.dorrorel.activity.R.id.iv_local)
    ImageView mIvLocal;
    @BindView(R.id.fl_image)
    FrameLayout mFlImage;
    @BindView(R.id.tv_title)
    ExpressionTextView mTvTitle;
    @BindView(com.dorrorel.activity.R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(com.dorrorel.activity.R.id.ll_origin_content)
    LinearLayout mLlOriginContent;
    @BindView(com.dorrorel.activity.R.id.ll_swipe)
    LinearLayout mLlSwipe;

    /**
     * Rows whose cached line count is above this show the expand/collapse toggle: 6 lines shows
     * it, 5 hides it.
     */
    private final int maxCollapsedLines = 5;
    private MessageCenterAdapter.MessageCenterAdapterListener listener;
    /**
     * Item from the latest onBindView. The click handlers are registered once in the constructor
     * and read this field at click time, so they act on the row currently shown.
     */
    private MessageCenterListItem item;

    public MessageXStandPointHolder(ViewGroup group) {
        super(LayoutInflater.from(group.getContext())
                .inflate(com.dorrorel.activity.R.layout.item_message_x_standpoint, group, false));
        // Must follow super(), which inflates itemView, and come before the click registrations
        // below, which pass the bound fields that are still null before this call.
        ButterKnife.bind(this, itemView);

        //用户资料
        AppUtil.clicks(Arrays.asList(new View[]{mLlHead, mAvatar}), new Consumer<View>() {
            @Override
            public void accept(@NonNull View o) throws Exception {
                // Listener and position are read at click time. Clicks before inject are dropped,
                // and getAdapterPosition reflects inserts or removals since the last bind.
                if (listener != null) {
                    listener.onHeadClick(o, item, getAdapterPosition());
                }
            }
        });

        // Reply, delete and whole-row taps follow the same pattern, each passing its own view as
        // the source.
        AppUtil.clicks(mBtnReply, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (listener != null) {
                    listener.onReplyClick(mBtnReply, item, getAdapterPosition());
                }
            }
        });

        AppUtil.clicks(mBtnDelete, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (listener != null) {
                    listener.onDeleteClick(mBtnDelete, item, getAdapterPosition());
                }
            }
        });

        AppUtil.clicks(mLlSwipe, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (listener != null) {
                    listener.onItemClick(mLlSwipe, item, getAdapterPosition());
                }
            }
        });
    }

    /**
     * Container the swipe library slides horizontally; configureSwipe sets how far it may move.
     */
    @Override
    public View getSwipeableContainerView() {
        return mLlSwipe;
    }

    @Override
    public void inject(MessageCenterAdapter.MessageCenterAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindView(final Context context, int position, final MessageCenterListItem item) {

        // Stored first because the click handlers and configureSwipe read this field. The next
        // line resets the toggle label to its collapsed text, since a reused holder may still
        // carry the label of an expanded row.
        this.item = item;

        //重置状态
        mExpandOrCollapse.setText(com.dorrorel.activity.R.string.text_content_whole);
        mContent.setMetrics(position);

        String avatar = item.getAvatar();
        String name = item.getUsername();
        String time = item.getDatetime();

        // An empty avatar shows the bundled portrait placeholder instead of loading a URI.
        if (TextUtil.isEmpty(avatar)) {
            mAvatar.setActualImageResource(com.dorrorel.activity.R.drawable.ic_place_holder_portrait);
        } else {
            mAvatar.setImageURI(avatar);
        }

        mName.setText(name);
        mTime.setText(time);

        //是否赞过我
        if (item.getIsPraise()) {
            // A praise message has no text body, so the praise icon takes the place of the content
            // view.
            mIvPraise.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
        } else {
            mIvPraise.setVisibility(View.GONE);
            String content = item.getContent();
            // Empty content only hides the view here; text left from a previous row is cleared
            // further down.
            if (TextUtil.isEmpty(content)) {
                mContent.setVisibility(View.GONE);
            } else {
                // Links inside the text are forwarded to the listener's onParseUri with the tapped
                // URI.
                mContent.setIText(content, new LinksClickableTextView.SpanClickListener() {
                    @Override public void onClick(View view, int viewId, String uri) {
                        if (listener != null) {
                            listener.onParseUri(view, uri);
                        }
                    }
                });
                mContent.setVisibility(View.VISIBLE);
            }
        }

        String pContent = item.getPcontent();
        // The quoted original, its divider line and the separator are shown or hidden together,
        // based only on pcontent.
        if (TextUtil.isEmpty(pContent)) {
            mViewLine.setVisibility(View.GONE);
            mTvOriginContent.setVisibility(View.GONE);
            mViewSeperate.setVisibility(View.GONE);
        } else {
            mTvOriginContent.setText(pContent);
            mViewLine.setVisibility(View.VISIBLE);
            mTvOriginContent.setVisibility(View.VISIBLE);
            mViewSeperate.setVisibility(View.VISIBLE);
        }

        // The play icon is INVISIBLE for every row. Here and below, INVISIBLE rather than GONE
        // keeps each view's layout space.
        mIvPlay.setVisibility(View.INVISIBLE);
        String img = item.getImgUrl();
        //插入图片
        if (!TextUtil.isEmpty(img) && !item.getIsDel()) {
            // A remote image is shown only when a URL exists and the item is not deleted.
            // Otherwise the local icon takes its place: the offline image for deleted items, the
            // note icon for items without an image.
            mSdv.setImageURI(img);
            mSdv.setVisibility(View.VISIBLE);
            mIvLocal.setVisibility(View.INVISIBLE);
        } else {
            if (item.getIsDel()) {
                mIvLocal.setImageResource(ThemeUtil.getResourcesId(mIvLocal.getContext(), com.dorrorel.activity.R.attr.ic_xbb_offline_img, com.dorrorel.activity.R.drawable.ic_xbb_offline_img));
            } else {
                mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_note, com.dorrorel.activity.R.drawable.ic_xbb_note));
            }
            mSdv.setVisibility(View.INVISIBLE);
            mIvLocal.setVisibility(View.VISIBLE);
        }

        // Reply appears only for a positive reply id on an item that is not deleted; replyId 0 or
        // a deleted item leaves it INVISIBLE.
        mBtnReply.setVisibility(item.getReplyId() > 0 && !item.getIsDel() ? View.VISIBLE : View.INVISIBLE); //是否回复
        String mTitle = item.getDesc();
        mTvTitle.setText(mTitle);

        // Deleted items get a secondary-color, regular-weight title, and others a primary-color,
        // bold one. Both branches set both values, so a reused view never keeps the other row's
        // style.
        if (item.getIsDel()) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
            mTvTitle.setTypeface(Typeface.DEFAULT);
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
            mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The row is clickable only when neither the item nor its comment is deleted.
        mLlSwipe.setClickable(!item.getIsDel() && !item.getCommentIsDel());
        // Theme colors are applied again on each bind. configureSwipe reads item, so it must run
        // after the assignment at the top of this method.
        applyThemeColors(context);
        configureSwipe(context);

        // The line count is computed once and cached on the item, and only while the content view
        // is visible; calculateLines gets the text, the position and 16. A hidden content view
        // leaves whatever count the item already holds.
        if (item.getLineCount() <=0 && mContent.getVisibility() == View.VISIBLE){
            item.setLineCount(TextExtensionKt.calculateLines(mContent.getText(),position,16));
        }

        // When the item has no content, the text this holder showed for an earlier row is replaced
        // with an empty one and a listener that ignores clicks.
        if (TextUtils.isEmpty(item.getContent())){
            mContent.setText("", new LinksClickableTextView.SpanClickListener() {
                @Override public void onClick(View view, int viewId, String uri) {

                }
            });
        }

        // With the count cached, the toggle shows only above maxCollapsedLines: 7 lines shows it,
        // 5 hides it.
        if (item.getLineCount() > maxCollapsedLines){
            mExpandOrCollapse.setVisibility(View.VISIBLE);
        }else{
            mExpandOrCollapse.setVisibility(View.GONE);
        }

        // Each bind installs a new listener that replaces the old one. It flips mContent between
        // expanded and collapsed and sets the label to match the new state.
        mExpandOrCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the handler body.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(!mContent.isExpanded()){
                    mExpandOrCollapse.setText(com.dorrorel.activity.R.string.text_view_brief_content);
                    mContent.setExpand(true);
                } else {
                    mContent.setExpand(false);
                    mExpandOrCollapse.setText(com.dorrorel.activity.R.string.text_content_whole);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Sets colors, backgrounds and icons from the current theme. Each value comes from ThemeUtil,
     * given a theme attribute and a default resource.
     */
    private void applyThemeColors(Context context) {
        //评论背景
        mLlOriginContent.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_background_msg_origin_comment, com.dorrorel.activity.R.color.color_background_msg_origin_comment));
        mViewLine.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
        mTvOriginContent.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        mFlImage.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_place_holder, com.dorrorel.activity.R.color.color_xbb_place_holder));

        mLlSwipe.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.item_white_selector, com.dorrorel.activity.R.drawable.item_white_selector));

        mName.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        mTime.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        mBtnReply.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.bg_msg_reply_color_border, com.dorrorel.activity.R.drawable.bg_msg_reply_color_border));
        mRlFanFollowProgress.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_background_normal, com.dorrorel.activity.R.color.color_background_normal));
        mContent.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        mExpandOrCollapse.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
        mTvOriginContent.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        mBtnReply.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));

        mIvVip.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_xbb_user_vip, com.dorrorel.activity.R.drawable.ic_vip_user));
        mViewLine.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));

        mRlTitle.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal));
        mIvPlay.setImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_video_play_selector, com.dorrorel.activity.R.drawable.ic_video_play_normal));
    }

    /**
     * Allows a left swipe by the screen-width fraction that 74dp takes up and blocks right swipes.
     * The amount is dip2px(74) divided by the screen width, negated: 222 px on a 1080 px screen
     * gives about -0.206. A pinned item is placed at that offset with its delete button clickable;
     * an unpinned one sits at 0 with the button not clickable.
     */
    private void configureSwipe(Context context) {
        mBtnDelete.setClickable(item.isPinned());
        float amount = -(UIUtils.dip2px(context, 74f) * 1f / UIUtils.getScreenWidth(context));
        setMaxLeftSwipeAmount(amount);
        setMaxRightSwipeAmount(0);
        setSwipeItemHorizontalSlideAmount(item.isPinned() ? amount : 0);
        // The delete button's height is set to the row's current height, so it spans the row as
        // last laid out.
        ViewGroup.LayoutParams layoutParams = mBtnDelete.getLayoutParams();
        layoutParams.height = itemView.getHeight();
        mBtnDelete.setLayoutParams(layoutParams);
    }
}
