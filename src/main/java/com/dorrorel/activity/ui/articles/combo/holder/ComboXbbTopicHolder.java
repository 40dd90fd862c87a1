/*
 * Fills a recycled hot-topic card from an ArticleXBBInfo: a background image, a title, a formatted
 * view count, and an optional join row with a formatted join count and a strip of overlapping
 * avatar views. The constructor inflates item_xbb_hot_theme and binds the annotated fields through
 * ButterKnife, so onBindView depends on those fields already being set. Each bind resets the text
 * and visibility it touches, because one holder is reused for many items. getView hands the root
 * view to code that works through RecommendInterestedInterface.
 */
package com.dorrorel.activity.ui.articles.combo.holder;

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
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.ArticleXBBInfo;
import com.dorrorel.holder.view.XBBHotTopicView;

import static com.dorrorel.basic.ext.ContextExtensionKt.getScreenWidth;
import static com.dorrorel.basic.ext.DimenExtensionKt.dp2px;
import static com.dorrorel.basic.ext.TextExtensionKt.isEmpty;
import static com.dorrorel.basic.ext.ViewExtensionKt.measureSelf;

public class ComboXbbTopicHolder extends RecyclerView.ViewHolder implements RecommendInterestedInterface {
    @BindView(R.id.ll_hot_topic)
    LinearLayout mLlHotTopic;
    @BindView(R.id.iv_bg)
    SimpleDraweeView mIvBg;
    @BindView(R.id.topic_title)
    TextView mTopicTitle;
    @BindView(R.id.tv_topic_pound_left)
    TextView mTopicPoundLeft;
    @BindView(R.id.tv_topic_pound_right)
    TextView mTopicPoundRight;
    @BindView(R.id.v_num_pound_left)
    View mVNumPoundLeft;
    @BindView(R.id.v_num_pound_right)
    View mVNumPoundRight;
    @BindView(R.id.topic_num)
    TextView mTopicNum;
    @BindView(R.id.rl_join)
    RelativeLayout mRlJoin;
    @BindView(R.id.topic_join_num)
    TextView mTvJoinNum;
    @BindView(R.id.rl_join_head)
    RelativeLayout mRlJoinHead;

    private ArticleRecommendAdapter.OnRecommendClickListener listener;

    public ComboXbbTopicHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_xbb_hot_theme, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * The visibility check below reads the join row as the previous bind left it, so the result
     * depends on the state this recycled holder already carries.
     */
    public void onBindView(Context context, ArticleXBBInfo xbbInfo) {
        // Re-applies the theme's avatar background to any avatars still shown from the previous
        // bind, before the new item's values are applied.
        if (mRlJoin.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < mRlJoinHead.getChildCount(); i++) {
                mRlJoinHead.getChildAt(i).setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_xbb_hot_topic_head_bg, R.drawable.drawable_xbb_hot_topic_head_bg));
            }
        }
        mIvBg.setImageURI(xbbInfo.getImgUrl());
        // An empty title or view count clears the text from the previous bind.
        if (!isEmpty(xbbInfo.getXbbTitle())) {
            mTopicTitle.setText(xbbInfo.getXbbTitle());
        } else {
            mTopicTitle.setText("");
        }
        if (!isEmpty(xbbInfo.getViewCount())) {
            mTopicNum.setText(String.format(context.getResources().getString(R.string.text_xbb_hot_topic_num), xbbInfo.getViewCount()));
        } else {
            mTopicNum.setText("");
        }
        // An empty join count hides the whole row; avatars from an earlier bind stay inside it but
        // out of sight.
        if (isEmpty(xbbInfo.getPvNum())) {
            mRlJoin.setVisibility(View.GONE);
        } else {
            mRlJoin.setVisibility(View.VISIBLE);
            if (!isEmpty(xbbInfo.getPvNum())) {
                mTvJoinNum.setText(String.format(context.getResources().getString(R.string.text_xbb_hot_topic_join_num), xbbInfo.getPvNum()));
            }
            // Old avatars are cleared on every bind of a visible join row.
            mRlJoinHead.removeAllViews();
            if (xbbInfo.getUserImgs() != null && xbbInfo.getUserImgs().size() > 0) {
                // how many overlapping avatars (25dp apart) fit beside the join count, measured
                // here for its new text
                int contentWidth = getScreenWidth(context) - measureSelf(mTvJoinNum).getMeasuredWidth() - dp2px(12 + 20 + 4);
                int maxCount = 0;

                // Keeps 30dp spare and needs more than one 25dp step, otherwise maxCount stays 0
                // and no avatar is added. Example where dp2px(n) equals n: screen 360 and join
                // text 100 give contentWidth 360 - 100 - 36 = 224, so (224 - 30) / 25 = 7 avatars
                // at most.
                if (contentWidth - dp2px(30) > dp2px(25)) {
                    maxCount = (contentWidth - dp2px(30)) / dp2px(25);
                }
                // Takes the smaller of the fitting count and the number of images, so 7 free slots
                // with 5 images shows 5.
                final int count = maxCount > xbbInfo.getUserImgs().size() ? xbbInfo.getUserImgs().size() : maxCount;
                for (int i = 0; i < count; i++) {
                    XBBHotTopicView xbbHotTopicView = new XBBHotTopicView(context);
                    xbbHotTopicView.setPadding(dp2px(1), dp2px(1), dp2px(1), dp2px(1));
                    xbbHotTopicView.setUri(xbbInfo.getUserImgs().get(i));
                    xbbHotTopicView.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.drawable_xbb_hot_topic_head_bg, R.drawable.drawable_xbb_hot_topic_head_bg));

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp2px(32), dp2px(32));
                    // Each 32dp avatar starts 25dp after the previous one, so neighbours overlap
                    // by 7dp, and later children, added later, draw over earlier ones.
                    lp.leftMargin = dp2px(25) * i;
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);

                    xbbHotTopicView.setLayoutParams(lp);
                    mRlJoinHead.addView(xbbHotTopicView);
                }
            }
        }


    }

    @Override
    public View getView() {
        return itemView;
    }

    @Override
    public void setViewGone() {

    }

    public void setListener(ArticleRecommendAdapter.OnRecommendClickListener listener) {
        this.listener = listener;
    }
}
