/*
 * Recycler view holder for a hot topic card. Each bind first applies theme colors to the card. If
 * the item has a hot theme, it then fills the image, title, view count and join count, and builds
 * a row of overlapping avatars sized to fit the screen width left beside the join text. The
 * two-argument onBindView does nothing; content comes only from the three-argument overload.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.XbbItemInfo;
import com.dorrorel.holder.view.XBBHotTopicView;

public class XbbHotTopicHolder extends RecyclerView.ViewHolder implements XbbRecyclerHolderBinder<XbbItemInfo> {

    private XbbListAdapter.OnItemClickListener itemClickListener;

    @BindView(R.id.iv_bg)
    SimpleDraweeView mIvBg;
    @BindView(R.id.topic_title)
    TextView mTopicTitle;
    @BindView(R.id.tv_topic_pound_left)
    TextView mTopicPoundLeft;
    @BindView(R.id.topic_num)
    TextView mTopicNum;
    @BindView(R.id.tv_topic_pound_right)
    TextView mTopicPoundRight;
    @BindView(R.id.topic_join_num)
    TextView mTvJoinNum;
    @BindView(R.id.rl_join_head)
    RelativeLayout mRlJoinHead;
    @BindView(R.id.v_num_pound_left)
    View mVNumPoundLeft;
    @BindView(R.id.v_num_pound_right)
    View mVNumPoundRight;
    @BindView(R.id.rl_join)
    RelativeLayout mRlJoin;
    @BindView(R.id.ll_hot_topic)
    LinearLayout mLlHotTopic;


    public XbbHotTopicHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_hot_theme, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Left empty; binding happens only in the overload that takes a PreAdapter.
     */
    @Override
    public void onBindView(Context context, XbbItemInfo itemInfo) {
    }

    @Override
    public void onBindView(Context context, XbbItemInfo itemInfo, PreAdapter adapter) {

        // Colors are applied on every bind, before the null check below, so an item without a hot
        // theme still picks up the current theme.
        mLlHotTopic.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_normal, R.color.color_background_normal));
        mTopicTitle.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white, R.color.color_text_white));
        mTopicPoundLeft.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white, R.color.color_text_white));
        mTopicPoundRight.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white, R.color.color_text_white));
        mTopicNum.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_white, R.color.color_text_white));

        mVNumPoundLeft.setBackgroundColor(ThemeUtil.getColor(context, R.attr.ic_xbb_hot_topic_point, R.color.color_tab_white_not_selected));
        mVNumPoundRight.setBackgroundColor(ThemeUtil.getColor(context, R.attr.ic_xbb_hot_topic_point, R.color.color_tab_white_not_selected));

        mTvJoinNum.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));

        // 设置默认图片背景
        mIvBg.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_text_white, R.color.color_text_white));

        // A null hot theme stops here, and the image, texts and avatars from the previous bind
        // stay in place.
        if (itemInfo.getHotTheme() == null) {
            return;
        }

        // 如果当前列表显示的话,对头像背景进行修复
        if (mRlJoin.getVisibility() == View.VISIBLE) {
            // Applies the current theme's avatar background to the avatars left over from the
            // previous bind.
            for (int i = 0; i < mRlJoinHead.getChildCount(); i++) {
                mRlJoinHead.getChildAt(i).setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_xbb_hot_topic_head_bg, R.drawable.drawable_xbb_hot_topic_head_bg));
            }
        }

        mIvBg.setImageURI(itemInfo.getHotTheme().getImage());

        // An empty title or view count clears the earlier text.
        if (!TextExtensionKt.isEmpty(itemInfo.getHotTheme().getTitle())) {
            mTopicTitle.setText(itemInfo.getHotTheme().getTitle());
        } else {
            mTopicTitle.setText("");
        }

        // The view count is formatted into text_xbb_hot_topic_num; an empty value clears the
        // label.
        if (!TextExtensionKt.isEmpty(itemInfo.getHotTheme().getViews())) {
            mTopicNum.setText(String.format(context.getResources().getString(R.string.text_xbb_hot_topic_num), itemInfo.getHotTheme().getViews()));
        } else {
            mTopicNum.setText("");
        }

        // An empty join count hides the whole join row, avatars included.
        if (TextExtensionKt.isEmpty(itemInfo.getHotTheme().getAttend_num())) {
            mRlJoin.setVisibility(View.GONE);
        } else {
            mRlJoin.setVisibility(View.VISIBLE);

            if (!TextExtensionKt.isEmpty(itemInfo.getHotTheme().getAttend_num())) {
                mTvJoinNum.setText(String.format(context.getResources().getString(R.string.text_xbb_hot_topic_join_num), itemInfo.getHotTheme().getAttend_num()));
            }

            mRlJoinHead.removeAllViews();

            // Avatars are built only when pushUser is non-null and non-empty; otherwise the row
            // shows the join count alone.
            if (itemInfo.getHotTheme().getPushUser() != null && itemInfo.getHotTheme().getPushUser().size() > 0) {

                // 展示头像数量
                int mHeadSize = 0;

                //计算最多展示头像数量
                int allWidth = ContextExtensionKt.getScreenWidth(context);

                // Width left for avatars is the screen width minus the join-count text and 36 dp.
                // The text is measured here, as its width from an earlier layout is 0 or stale.
                int leftWidth = allWidth - ViewExtensionKt.measureSelf(mTvJoinNum).getMeasuredWidth() - DimenExtensionKt.dp2px(36);

                // Slots are 25 dp apart after 30 dp is reserved. For example, at 3 px per dp, a
                // 1080 px screen and 200 px of text give leftWidth 1080-200-108=772, and
                // (772-90)/75 = 9 slots. If no more than 25 dp remains, the slot count stays 0 and
                // no avatars are drawn.
                if (leftWidth - DimenExtensionKt.dp2px(30) > DimenExtensionKt.dp2px(25)) {
                    mHeadSize = (leftWidth - DimenExtensionKt.dp2px(30)) / DimenExtensionKt.dp2px(25);
                }

                // 清空条目对相对布局
                mRlJoinHead.removeAllViews();

                // 设置头像
                for (int i = 0; i < (mHeadSize > itemInfo.getHotTheme().getPushUser().size() ? itemInfo.getHotTheme().getPushUser().size() : mHeadSize); i++) {

                    // The loop runs min(mHeadSize, pushUser size) times; 9 slots with 4 users
                    // draws 4 avatars.
                    XBBHotTopicView mHotTopicView = new XBBHotTopicView(context);
                    mHotTopicView.setPadding(DimenExtensionKt.dp2px(1), DimenExtensionKt.dp2px(1), DimenExtensionKt.dp2px(1), DimenExtensionKt.dp2px(1));

                    mHotTopicView.setUri(itemInfo.getHotTheme().getPushUser().get(i));

                    mHotTopicView.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_xbb_hot_topic_head_bg, R.drawable.drawable_xbb_hot_topic_head_bg));

                    // Each 32 dp avatar starts 25 dp after the previous one, so neighbours overlap
                    // by 7 dp; the third avatar (i = 2) sits at 50 dp.
                    RelativeLayout.LayoutParams mHotTopicViewLayoutParams = new RelativeLayout.LayoutParams(DimenExtensionKt.dp2px(32), DimenExtensionKt.dp2px(32));
                    mHotTopicViewLayoutParams.leftMargin = DimenExtensionKt.dp2px(25) * i;
                    mHotTopicViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    mHotTopicView.setLayoutParams(mHotTopicViewLayoutParams);

                    mRlJoinHead.addView(mHotTopicView);
                }

            }

        }

    }

    public void setListener(XbbListAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
