/*
 * Binds one Article to a hot-topic row in the recommendation list. The row shows a title, a cover
 * image or placeholder, a view count and an optional join count with a strip of overlapping
 * avatars sized to the screen width. onBindView fills the views and installs the delete and
 * confirm-delete handlers, which forward to the OnRecommendClickListener supplied by setListener
 * and read it only when clicked. getView and setViewGone let the adapter reach and close the
 * confirm overlay.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.ui.articles.adapter.ArticleRecommendAdapter;
import com.dorrorel.activity.ui.articles.adapter.RecommendInterestedInterface;
import com.dorrorel.activity.ui.articles.combo.adapter.ComboAdapter;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.Article;
import com.dorrorel.holder.view.XBBHotTopicView;

import java.util.List;

@Deprecated
public class ArticleRecommendXbbTopicHolder extends RecyclerView.ViewHolder implements RecommendInterestedInterface {

    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.activity.R.id.topic_title)
    TextView mTvTitle;
    @BindView(com.dorrorel.activity.R.id.topic_num)
    TextView mTvTopicNum;
    @BindView(R.id.tv_count)
    TextView mTvJoinNum;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(com.dorrorel.activity.R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(com.dorrorel.activity.R.id.rl_confirm_delete)
    RelativeLayout mRlConfirmDelete;
    @BindView(com.dorrorel.activity.R.id.rl_join_head)
    RelativeLayout mRlJoinHeader;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;

    private ArticleRecommendAdapter.OnRecommendClickListener clickListener;

    /**
     * attachToRoot is false because RecyclerView attaches the row. The annotated fields are null
     * until ButterKnife.bind runs.
     */
    public ArticleRecommendXbbTopicHolder(Context context, ViewGroup root) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_article_recommend_xbb_topic_holder, root, false));
        ButterKnife.bind(this, itemView);
    }

    public void setListener(ArticleRecommendAdapter.OnRecommendClickListener listener) {
        clickListener = listener;
    }

    public void onBindView(Context context, final Article article, final RecyclerView.Adapter adapter) {

        // The overlay is hidden on every bind so a recycled holder does not carry an open confirm
        // view over to another item.
        mRlConfirmDelete.setVisibility(View.GONE);
        mTvTitle.setText(article.getTitle());
        mSdv.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        mSdv.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));

        // A null list, an empty list or an empty first URL all set the placeholder explicitly.
        // This keeps a recycled row from showing the previous item's cover.
        List<String> imageUrlList = article.getImageUrlList();
        if (imageUrlList == null || imageUrlList.isEmpty()) {
            mSdv.setActualImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        } else {
            String url = imageUrlList.get(0);
            if (!TextExtensionKt.isEmpty(url)) {
                mSdv.setImageURI(url);
            } else {
                mSdv.setActualImageResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
            }
        }

        // Top items show the label and hide the delete icon and divider. The adapter check further
        // down may still change the divider.
        if (article.isTop()) {
            mDivider.setVisibility(View.INVISIBLE);
            mIvDelete.setVisibility(View.GONE);
            mTvLabel.setVisibility(View.VISIBLE);
        } else {
            mTvLabel.setVisibility(View.GONE);
            mIvDelete.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        }
        mTvTopicNum.setText(context.getResources().getString(com.dorrorel.activity.R.string.text_xbb_hot_topic_num, article.getViewCount()));

        // An empty pvNum makes the bottom row INVISIBLE, which keeps its height, and the avatar
        // strip is left as it was.
        String pvNum = article.getPvNum();
        if (TextExtensionKt.isEmpty(pvNum)) {
            mRlBottom.setVisibility(View.INVISIBLE);
        } else {
            mRlBottom.setVisibility(View.VISIBLE);
            mTvJoinNum.setText(context.getString(com.dorrorel.activity.R.string.text_xbb_hot_topic_join_num, pvNum));
            List<String> pushUser = article.getPushUser();
            // The old avatars are removed before new ones are added, so repeated binds do not
            // stack heads.
            mRlJoinHeader.removeAllViews();
            if (null != pushUser && !pushUser.isEmpty()) {
                // how many avatar heads fit in the remaining row width
                int maxWidth = ContextExtensionKt.getScreenWidth(context) - DimenExtensionKt.dp2px(120);
                int padding = DimenExtensionKt.dp2px(30);
                int maxWidthResult = maxWidth - padding;
                final int headWidth = DimenExtensionKt.dp2px(25);

                // For example, take a 1080-pixel screen with dp2px returning 360, 90 and 25×3=75.
                // Then maxWidth is 720, maxWidthResult is 630 and maxIcon is 630/75=8. With five
                // push users, inflateCount is 5. A result no wider than one head yields 0, and no
                // avatars are drawn.
                int maxIcon = maxWidthResult > headWidth ?
                        maxWidthResult / headWidth : 0;
                mRlJoinHeader.removeAllViews();
                int inflateCount = maxIcon > pushUser.size() ? pushUser.size() : maxIcon;

                for (int i = 0; i < inflateCount; i++) {
                    XBBHotTopicView headWidgetItem = new XBBHotTopicView(context);
                    headWidgetItem.setPadding(DimenExtensionKt.dp2px(1), DimenExtensionKt.dp2px(1),
                            DimenExtensionKt.dp2px(1), DimenExtensionKt.dp2px(1));
                    headWidgetItem.setUri(pushUser.get(i));
                    headWidgetItem.setBackgroundResource(ThemeUtil.getResourcesId(context,com.dorrorel.activity.R.attr.drawable_xbb_hot_topic_head_bg,com.dorrorel.activity.R.drawable.drawable_xbb_hot_topic_head_bg));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            DimenExtensionKt.dp2px(32), DimenExtensionKt.dp2px(32));
                    // Each head is offset by 25dp but is 32dp wide, so neighbouring heads overlap.
                    // The padding and background draw a ring around each one.
                    layoutParams.leftMargin = DimenExtensionKt.dp2px(25) * i;
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    headWidgetItem.setLayoutParams(layoutParams);
                    mRlJoinHeader.addView(headWidgetItem);
                }
            }
        }

        // This runs after the top branch. In an ArticleRecommendAdapter the divider therefore
        // depends only on whether this row is at mRecommendLostPosition, and at that position it
        // is GONE. A ComboAdapter only hides the delete icon.
        if (adapter instanceof ArticleRecommendAdapter) {
            if (getAdapterPosition() == ((ArticleRecommendAdapter) adapter).mRecommendLostPosition) {
                mDivider.setVisibility(View.GONE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }
        } else if (adapter instanceof ComboAdapter) {
            mIvDelete.setVisibility(View.GONE);
        }

        // Passes the overlay and its current visibility so the listener can toggle it.
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (clickListener != null) {
                    clickListener.showConfirmView(mRlConfirmDelete, mRlConfirmDelete.getVisibility() == View.VISIBLE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The adapter position is read at click time, so it reflects the row's position after any
        // earlier insertions or removals.
        mRlConfirmDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mRlConfirmDelete.setVisibility(View.GONE);
                if (clickListener != null) {
                    clickListener.confirmDelete(view, article, getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ViewExtensionKt.setInvisible(mIvDelete);
    }

    /**
     * Returns the confirm overlay for the adapter's use through RecommendInterestedInterface.
     */
    @Override
    public View getView() {
        return mRlConfirmDelete;
    }

    /**
     * Hides the overlay only when it is visible.
     */
    @Override
    public void setViewGone() {
        if (mRlConfirmDelete.getVisibility() == View.VISIBLE) {
            mRlConfirmDelete.setVisibility(View.GONE);
        }
    }
}
