/*
 * Binds one swipeable message-center row that quotes another post, and routes taps on it to an
 * adapter listener. onBindView stores the item, sets the swipe-to-delete offset, and fills the
 * header, content, quoted text and a thumbnail or icon chosen by the item's type. It then
 * reapplies theme colors and decides whether the expand toggle shows. The holder is itself the
 * click listener for its child views: onClick dispatches on view id and reads the stored item and
 * the listener set by inject, so nothing is forwarded until inject has run.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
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
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.adapter.MessageCenterAdapter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.text.ExpandableTextView;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.MessageCenterListItem;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

/**
 * Acts as its own View.OnClickListener, so one instance serves every clickable child and onClick
 * tells them apart by id.
 */
@NBSInstrumented
public class MessageCenterQuoteHolder extends AbstractSwipeableItemViewHolder
        implements View.OnClickListener, MessageCenterAdapter.Injector, MessageCenterAdapter.MessageCenterHolderBinder {

    /**
     * The expand toggle shows only when the content has more lines than this: 6 lines shows it, 5
     * hides it.
     */
    private final int collapsedLineLimit = 5;
    private final int noValue = -1;
    private final int firstState = 1;
    private final int secondState = 2;
    private final int thirdState = 3;
    /**
     * Set by inject; while it is null, every listener call in onClick is skipped.
     */
    private MessageCenterAdapter.MessageCenterAdapterListener listener;
    @BindView(R.id.rl_container)
    LinearLayout mRlContainer;
    /**
     * Ids written as com.dorrorel.bbs.R come from that package, while bare R ids resolve through
     * the imported com.dorrorel.activity.R; each bound id must exist in item_message_center_quote.
     */
    @BindView(com.dorrorel.bbs.R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.tv_desc)
    LinksClickableTextView mTvDesc;
    @BindView(R.id.iv_local)
    ImageView mIvLocal;
    @BindView(R.id.tv_pcontent)
    LinksClickableTextView mTvPcontent;
    @BindView(R.id.expand_or_collapse)
    TextView mExpandOrCollapse;
    @BindView(R.id.v_bottom_divider)
    View mBottomDivider;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(com.dorrorel.bbs.R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.rl_bottom_content)
    RelativeLayout mRlBottomContent;
    @BindView(com.dorrorel.bbs.R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView mTvName;
    @BindView(com.dorrorel.bbs.R.id.sdv_user)
    SimpleDraweeView mSdvUser;
    @BindView(com.dorrorel.bbs.R.id.tv_time)
    TextView mTvTime;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mIvVip;
    @BindView(com.dorrorel.bbs.R.id.tv_reply)
    TextView mTvReply;
    @BindView(com.dorrorel.bbs.R.id.tv_content)
    ExpandableTextView mTvContent;
    @BindView(com.dorrorel.bbs.R.id.fl_image)
    RelativeLayout mRlImage;
    /**
     * Holds the item from the last onBindView and is read by onClick and setupSwipe. It is null
     * before the first bind, which is why the content and container cases in onClick check it.
     */
    private MessageCenterListItem item;
    private SparseArray<Integer> sparseCache;

    /**
     * The row is inflated with attachToRoot false because the RecyclerView attaches it; bind runs
     * after super so that itemView is already set.
     */
    public MessageCenterQuoteHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_message_center_quote, parent, false));

        ButterKnife.bind(this, itemView);
        sparseCache = new SparseArray<>();
    }

    /**
     * This container is what slides on a swipe; the delete button stays in place and is uncovered
     * by a left swipe.
     */
    @Override
    public View getSwipeableContainerView() {
        return mRlContainer;
    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit at the end; every case ends in break rather than return, so
        // no case skips the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case com.dorrorel.bbs.R.id.btn_delete:
                if (listener != null) {
                    // The position is read at tap time, so it reflects moves made since the row
                    // was bound.
                    listener.onDeleteClick(v, item, getAdapterPosition());
                }
                break;
            case com.dorrorel.bbs.R.id.tv_name:
            case com.dorrorel.bbs.R.id.tv_time:
            case com.dorrorel.bbs.R.id.sdv_user:
                if (listener != null) {
                    listener.onHeadClick(v, item, getAdapterPosition());
                }
                break;
            case com.dorrorel.bbs.R.id.tv_reply:
                if (listener != null) {
                    listener.onReplyClick(v, item, getAdapterPosition());
                }
                break;
            // Tapping the text opens the item only when none of the four deleted flags is set.
            case com.dorrorel.bbs.R.id.tv_content:
                if (item != null && !item.getIsDel() && !item.isQuoteIsDel() && !item.isQuoteIsDel_S() && !item.getCommentIsDel()) {
                    if (listener != null) {
                        listener.onItemClick(v, item, getAdapterPosition());
                    }
                }
                break;
            // The container checks the same flags except getCommentIsDel, so a row whose comment
            // is deleted still opens from its background but not from its text.
            case R.id.rl_container:
                if (item != null && !item.getIsDel() && !item.isQuoteIsDel() && !item.isQuoteIsDel_S()) {
                    if (listener != null) {
                        listener.onItemClick(v, item, getAdapterPosition());
                    }
                }
                break;
            case R.id.expand_or_collapse:
                // The label and the expand state are changed together in both branches, so the
                // label keeps naming the other state.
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
     * Runs on every bind of a recycled row, so a view changed on one path is reset on another path
     * or at the top. pos is handed to the content view's metrics and to the line count below.
     */
    @Override
    public void onBindView(Context context, int pos, final MessageCenterListItem listItem) {
        // Stored before setupSwipe, which reads isPinned from it.
        this.item = listItem;
        mTvContent.setMetrics(pos);
        setupSwipe(context);
        mTvName.setText(listItem.getUsername());
        mTvTime.setText(listItem.getDatetime());
        mSdvUser.setImageURI(listItem.getAvatar());
        mIvVip.setVisibility(listItem.isVIP() ? View.VISIBLE : View.GONE);
        // Reset here so that a play icon or expanded label from the previous item does not carry
        // over; the type branches below show the icon again where needed.
        mIvPlay.setVisibility(View.GONE);
        mExpandOrCollapse.setText(R.string.text_content_whole);
        // A deleted post, a deleted quote (the _S flag) or a deleted comment reduces the row to
        // the deletion notice and the content, and link taps are ignored.
        if (listItem.getIsDel() || listItem.isQuoteIsDel_S() || listItem.getCommentIsDel()) {
            mRlBottom.setBackground(null);
            mTvPcontent.setVisibility(View.GONE);
            mRlImage.setVisibility(View.GONE);
            mTvReply.setVisibility(View.GONE);
            mTvDesc.setText(context.getString(R.string.text_xbb_origin_delete));
            mTvContent.setIText(listItem.getContent(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int pos, String colorFlag) {

                }
            });
            mBottomDivider.setVisibility(View.GONE);
        } else {
            // A blocked quote keeps the row but hides the reply button.
            if (listItem.isQuoteIsDel()) {
                mTvReply.setVisibility(View.GONE);
            } else {
                mTvReply.setVisibility(View.VISIBLE);
            }
            mRlImage.setVisibility(View.VISIBLE);
            // A blocked quote shows the blocked notice in place of its content.
            mTvContent.setIText(listItem.isQuoteIsDel() ? context.getString(R.string.text_comment_been_block)
                    : listItem.getContent(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int pos, String url) {
                    // Checked at tap time on the captured item, so links in a blocked quote or a
                    // deleted comment do nothing.
                    if (!listItem.isQuoteIsDel() && !listItem.getCommentIsDel()) {
                        if (listener != null) {
                            listener.onParseUri(view, url);
                        }
                    }
                }
            });

            // Quoted text shows only when it is present and the type is not 2, 3 or 12. For
            // example, type 1 with quoted text shows it with the divider, and type 12 hides both.
            if (!TextUtils.isEmpty(listItem.getPcontent()) && listItem.getXbbType() != 3
                    && listItem.getXbbType() != 12 && listItem.getXbbType() != 2) {
                if (listItem.getXbbType() == 2) {
                    mIvPlay.setVisibility(View.VISIBLE);
                    mSdv.setImageURI(listItem.getImgUrl());
                } else {
                    mRlBottom.setBackground(null);
                    mBottomDivider.setVisibility(View.VISIBLE);
                    mTvPcontent.setVisibility(View.VISIBLE);
                    mTvPcontent.setText(listItem.getPcontent(), new LinksClickableTextView.SpanClickListener() {
                        @Override
                        public void onClick(View view, int pos, String url) {

                        }
                    });
                }
            } else {
                mRlBottom.setBackground(null);
                mBottomDivider.setVisibility(View.GONE);
                mTvPcontent.setVisibility(View.GONE);
            }
            mTvDesc.setText(listItem.getDesc(), new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int pos, String url) {

                }
            });

            // Each branch sets the visibility of both mSdv and mIvLocal, so a recycled row never
            // keeps the previous item's choice. Example: type 8 with an empty image URL hides mSdv
            // and shows the note icon; type 6 shows the census icon whatever the URL.
            int type = listItem.getXbbType();
            if (type == 12) {
                mIvPlay.setVisibility(View.GONE);
                if (TextUtils.isEmpty(listItem.getImgUrl())) {
                    mSdv.setVisibility(View.GONE);
                    mIvLocal.setVisibility(View.VISIBLE);
                    mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_la_place_holder, R.drawable.ic_xbb_light_article_default));
                } else {
                    mIvLocal.setVisibility(View.GONE);
                    mSdv.setVisibility(View.VISIBLE);
                    mSdv.setImageURI(listItem.getImgUrl());
                }
            } else if (type == 1 || type == 8 || type == 17 || type == 18) {
                // With an image, these types keep the play icon hidden by the reset near the top.
                if (TextUtils.isEmpty(listItem.getImgUrl())) {
                    mIvPlay.setVisibility(View.GONE);
                    mSdv.setVisibility(View.GONE);
                    mIvLocal.setVisibility(View.VISIBLE);
                    mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_note, R.drawable.ic_xbb_note));
                } else {
                    mIvLocal.setVisibility(View.GONE);
                    mSdv.setVisibility(View.VISIBLE);
                    mSdv.setImageURI(listItem.getImgUrl());
                }
            } else if (type == 6 || type == 19 || type == 10) {
                mIvPlay.setVisibility(View.GONE);
                mSdv.setVisibility(View.GONE);
                mIvLocal.setVisibility(View.VISIBLE);
                mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_census, R.drawable.ic_xbb_census));
            } else if (type == 2 || type == 16 || type == 11) {
                // Types 2, 16 and 11 show mSdv with the play icon even when the URL is empty,
                // leaving mSdv to its placeholder.
                mSdv.setVisibility(View.VISIBLE);
                mSdv.setImageURI(listItem.getImgUrl());
                mIvLocal.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.VISIBLE);
            } else if (type == 7 || type == 15) {
                mIvLocal.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                mSdv.setVisibility(View.VISIBLE);
                mSdv.setImageURI(listItem.getImgUrl());
            } else {
                // Any other type, including 3, behaves like the note branch with the play icon
                // hidden.
                mIvPlay.setVisibility(View.GONE);
                if (TextUtils.isEmpty(listItem.getImgUrl())) {
                    mSdv.setVisibility(View.GONE);
                    mIvLocal.setVisibility(View.VISIBLE);
                    mIvLocal.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_note, R.drawable.ic_xbb_note));
                } else {
                    mIvLocal.setVisibility(View.GONE);
                    mSdv.setVisibility(View.VISIBLE);
                    mSdv.setImageURI(listItem.getImgUrl());
                }
            }
            // Attached only on this path, so a holder that has bound only deleted items has no
            // click listener on these views except mBtnDelete, which setupSwipe sets.
            mTvReply.setOnClickListener(this);
            mTvName.setOnClickListener(this);
            mTvTime.setOnClickListener(this);
            mSdvUser.setOnClickListener(this);

            mBtnDelete.setOnClickListener(this);
            mRlContainer.setOnClickListener(this);
            mTvContent.setOnClickListener(this);
            mExpandOrCollapse.setOnClickListener(this);
        }

        // Runs after both branches, so colors and backgrounds are reapplied on every bind and pick
        // up a theme change at the next rebind.
        applyTheme(context);

        // Empty content clears the text view, including a blocked notice set above, so the line
        // count below measures empty text.
        if (TextUtils.isEmpty(listItem.getContent())) {
            mTvContent.setText("", new LinksClickableTextView.SpanClickListener() {
                @Override
                public void onClick(View view, int pos, String url) {

                }
            });
        }

        // A count of 0 or less means it has not been measured yet. The measured count is stored on
        // the item, so later binds of the same item reuse it instead of measuring again.
        if (listItem.getLineCount() <= 0) {
            listItem.setLineCount(TextExtensionKt.calculateLines(mTvContent.getText(), pos, 16));
        }

        if (listItem.getLineCount() > collapsedLineLimit) {
            mExpandOrCollapse.setVisibility(View.VISIBLE);
        } else {
            mExpandOrCollapse.setVisibility(View.GONE);
        }
    }


    /**
     * Each ThemeUtil call pairs a theme attribute with a resource id for the same color or
     * drawable.
     */
    private void applyTheme(Context mContext) {
        mBtnDelete.setBackgroundColor(ThemeUtil.getColor(mContext, R.attr.color_red, R.color.color_red));
        mBtnDelete.setTextColor(ThemeUtil.getColor(mContext, R.attr.color_text_white, R.color.color_text_white));
        mRlContainer.setBackgroundResource(ThemeUtil.getResourcesId(mContext, R.attr.item_white_selector, R.drawable.item_white_selector));
        mIvVip.setImageResource(ThemeUtil.getResourcesId(mContext, R.attr.ic_xbb_user_vip, R.drawable.ic_vip_user));
        mTvName.setTextColor(ThemeUtil.getColor(mContext, R.attr.color_text_primary, R.color.color_text_primary));
        mTvTime.setTextColor(ThemeUtil.getColor(mContext, R.attr.color_text_secondary, R.color.color_text_secondary));
        mTvReply.setBackgroundResource(ThemeUtil.getResourcesId(mContext, R.attr.bg_msg_reply_color_border, R.drawable.bg_msg_reply_color_border));
        mTvReply.setTextColor(ThemeUtil.getColor(mContext, R.attr.color_text_secondary, R.color.color_text_secondary));
        mTvContent.setTextColor(ThemeUtil.getColor(mContext, R.attr.color_text_primary, R.color.color_text_primary));
        mBottomDivider.setBackgroundColor(ThemeUtil.getColor(mContext, R.attr.color_divider, R.color.color_divider_secondary));
        mTvPcontent.setTextColor(ThemeUtil.getColor(mContext, R.attr.color_xbb_text, R.color.color_xbb_text));
        mRlBottomContent.setBackgroundColor(ThemeUtil.getColor(mContext, R.attr.color_place_holder, R.color.color_place_holder));
        mTvDesc.setTextColor(ThemeUtil.getColor(mContext, R.attr.color_xbb_text, R.color.color_xbb_text));
        mRlImage.setBackgroundResource(ThemeUtil.getResourcesId(mContext, R.attr.ic_xbb_place_holder, R.drawable.ic_xbb_place_holder));
        mIvPlay.setImageResource(ThemeUtil.getResourcesId(mContext, R.attr.ic_video_play_selector, R.drawable.ic_video_play_normal));
        mRlBottom.setBackground(null);
        // This placeholder shows in mSdv until an image loads, and when mSdv is visible with an
        // empty URL.
        mSdv.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(mContext, R.attr.ic_place_holder, R.drawable.ic_place_holder));
    }


    /**
     * Replaces any earlier listener; until the adapter calls this, taps reach no listener.
     */
    @Override
    public void inject(MessageCenterAdapter.MessageCenterAdapterListener listener) {
        this.listener = listener;
    }


    /**
     * Reads item, so it must run after onBindView has stored it.
     */
    private void setupSwipe(final Context context) {
        // The delete button accepts taps only while the row is pinned open.
        mBtnDelete.setClickable(item.isPinned());
        mBtnDelete.setOnClickListener(this);
        // The left swipe limit is the button's width as a negative fraction of the screen width.
        // For example, if 74 dp converts to 222 px on a 1080 px screen, btnWidth is -222 / 1080,
        // about -0.206.
        float btnWidth = -(1f * UIUtils.dip2px(context, 74.0F) / UIUtils.getScreenWidth(context));
        setMaxLeftSwipeAmount(btnWidth);
        // Right swipes are disabled.
        setMaxRightSwipeAmount(0);
        // A pinned row is restored open by exactly the button width and any other row is drawn
        // closed, so a recycled row does not keep the previous item's offset.
        setSwipeItemHorizontalSlideAmount(item.isPinned() ? btnWidth : 0);

        // The button fills the row at each layout. The row's getHeight() would not do: it is 0
        // before the first layout, and a recycled row's is the previous item's.
        ViewGroup.LayoutParams lp = mBtnDelete.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mBtnDelete.setLayoutParams(lp);
    }
}
