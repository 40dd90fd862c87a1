/*
 * Binds a focus-feed entry that invites the user to join, showing themed icons and a row of
 * overlapping avatar heads built from the item's push info. All the work happens in the
 * three-argument onBindView. It re-themes the icons, the row background and any existing head
 * views. Then, if push info is present, it clears the head row and adds as many new heads as fit
 * the remaining width, up to eight.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.ArticleFocusAdapter;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.holder.view.XBBHotTopicView;

public class ArticleFocusLoginHolder extends RecyclerView.ViewHolder implements
		XbbRecyclerHolderBinder<XbbItemInfo> {
    @BindView(R.id.rl_join)
    RelativeLayout mRlJoin;
    @BindView(R.id.rl_join_head)
    RelativeLayout mRlJoinHead;
    @BindView(R.id.iv_add_friend)
    ImageView mIvAddFriend;
    @BindView(R.id.image_right)
    ImageView mImageRight;
	private ArticleFocusAdapter.OnItemClickListener listener;

    public ArticleFocusLoginHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_article_focus_login, parent, false));

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, XbbItemInfo data) {
    	
    }

    @Override
    public void onBindView(Context context, XbbItemInfo data, PreAdapter adapter) {
        mIvAddFriend.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_article_focus_add, R.drawable.ic_article_focus_add));
        mImageRight.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_arrow_forum_right, R.drawable.ic_arrow_forum_right));
        mRlJoin.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_normal, R.color.color_background_normal));
        // Existing heads are re-themed only while the join row is visible; they are replaced below
        // whenever push info is present.
        if (mRlJoin.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < mRlJoinHead.getChildCount(); i++) {
                mRlJoinHead.getChildAt(i).setBackgroundResource(
                        ThemeUtil.getResourcesId(context, R.attr.drawable_xbb_hot_topic_head_bg,
                                R.drawable.drawable_xbb_hot_topic_head_bg));
            }
        }
        // With null or empty push info, the heads from an earlier bind stay as they were.
        if (data.getPushInfo() != null && data.getPushInfo().size() > 0) {
            mRlJoinHead.removeAllViews();
            // Measured widths are 0 until the icons have been measured, so on a first bind the
            // whole screen width minus 36dp is available.
            int screenWidth = ContextExtensionKt.getScreenWidth(context) - mIvAddFriend.getMeasuredWidth() - mImageRight.getMeasuredWidth() - DimenExtensionKt.dp2px(36);
            int headNum = 0;
            // One head fits per 25dp after a 30dp reserve, using integer division: 200dp of room
            // gives (200-30)/25 = 6, while 55dp or less gives 0.
            if (screenWidth - DimenExtensionKt.dp2px(30) > DimenExtensionKt.dp2px(25)) {
                headNum = (screenWidth - DimenExtensionKt.dp2px(30)) / DimenExtensionKt.dp2px(25);
            }
            // The count is capped at eight and at the push count; for example, 6 heads that fit
            // with 4 pushes shows 4.
            int pushSize = data.getPushInfo().size() > 8 ?
                    8 : data.getPushInfo().size();
            headNum = headNum > pushSize ? pushSize : headNum;
            for (int i = 0; i < headNum; i++) {
                XBBHotTopicView head = new XBBHotTopicView(context);
                head.setPadding(DimenExtensionKt.dp2px(1), DimenExtensionKt.dp2px(1), DimenExtensionKt.dp2px(1), DimenExtensionKt.dp2px(1));
                head.setUri(data.getPushInfo().get(i));
                head.setBackgroundResource(
                        ThemeUtil.getResourcesId(context, R.attr.drawable_xbb_hot_topic_head_bg,
                                R.drawable.drawable_xbb_hot_topic_head_bg));
                RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(DimenExtensionKt.dp2px(32), DimenExtensionKt.dp2px(32));
                // Heads are 32dp wide but spaced 25dp apart, so each overlaps the previous one by
                // 7dp.
                headLayoutParams.leftMargin = DimenExtensionKt.dp2px(25) * i;
                headLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                head.setLayoutParams(headLayoutParams);
                mRlJoinHead.addView(head);
            }
        }
    }

    public void setListener(ArticleFocusAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}
