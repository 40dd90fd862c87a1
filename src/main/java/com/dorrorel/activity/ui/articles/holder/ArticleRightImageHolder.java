/*
 * Renders one feed row with a right-hand thumbnail, a title, a label chip, a count and a time. All
 * of it comes from the Article passed to onBindView. The code takes the first image URL, picks the
 * label text from the ad, special-resource and type values, and picks the count text from the
 * type. It then styles the label by its final text and greys the title when FootprintManager
 * already records the item.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Article;
import com.dorrorel.holder.utils.NumberUtils;

import java.util.List;

@Deprecated
public class ArticleRightImageHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Article> {

    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    public ArticleRightImageHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_article_right_image, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, Article item) {
        // Only the first URL is used. A null or empty list leaves imgUrl null, and that null is
        // what setImageURI receives.
        List<String> imgs = item.getImageUrlList();
        String imgUrl = null;
        if (imgs != null && !imgs.isEmpty()) imgUrl = imgs.get(0);

        // Failure and placeholder get the same themed drawable, so a missing image and a failed
        // image look alike.
        mSdv.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        mSdv.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        mSdv.setImageURI(imgUrl);

        mTvTitle.setText(item.getTitle());

        int type = item.getType();

        // Label choice, traced: an ad that is a special resource shows getLabel. An ad of type 1
        // that is not special shows getRecommendTag. Any other ad shows getLabel. A non-ad of type
        // 2 shows getLabel, and every other non-ad hides the label.
        if (item.isAd()) {
            mTvLabel.setVisibility(View.VISIBLE);
            if (item.isSpecialResource()) {
                mTvLabel.setText(item.getLabel());
            } else {
                if (type == 1) {
                    mTvLabel.setText(item.getRecommendTag());
                } else {
                    mTvLabel.setText(item.getLabel());
                }
            }
        } else {
            if (type == 2) {
                mTvLabel.setVisibility(View.VISIBLE);
                mTvLabel.setText(item.getLabel());
            } else {
                mTvLabel.setVisibility(View.GONE);
            }
        }

        // Special resources make the count GONE, which frees its space, but make the time
        // INVISIBLE, which keeps its space in the row.
        if (item.isSpecialResource()) {
            mTvCount.setVisibility(View.GONE);
            mTvTime.setVisibility(View.INVISIBLE);
        } else {
            mTvCount.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);

            // Type 1 shows the comment count and type 2 the reply count. Other types clear the count
            // text.
            if (type == 1) {
                mTvCount.setText(context.getString(com.dorrorel.activity.R.string.text_article_reply_count, item.getCommentCount()));
            } else if (type == 2) {
                mTvCount.setText(context.getString(com.dorrorel.activity.R.string.text_post_reply_count, item.getReplyCount()));
            } else {
                mTvCount.setText("");
            }

            // The time text is built by NumberUtils from the item's seconds value.
            mTvTime.setText(NumberUtils.getFormatTime(item.getSeconds()));
        }
        // This runs after the label text was set above, so it tests this item's text. A hidden
        // label is still restyled. When its text contains the fixed string, the label gets the ads
        // colour and background; otherwise it gets the normal style.
        if (mTvLabel.getText() != null && mTvLabel.getText().toString().contains("广告")) {
            mTvLabel.setTextColor(context.getResources().getColor(com.dorrorel.activity.R.color.color_text_secondary_dark));
            mTvLabel.setBackgroundResource(com.dorrorel.activity.R.drawable.bg_top_ads_label);
        } else {
            mTvLabel.setTextColor(context.getResources().getColor(com.dorrorel.activity.R.color.color_text_secondary));
            mTvLabel.setBackgroundResource(com.dorrorel.activity.R.drawable.bg_normal_label);
        }

        // The footprint lookup uses the item's own type and id. A recorded item gets the secondary
        // title colour, and any other item gets the primary one.
        if (FootprintManager.INSTANCE.contains(item.getType(), item.getId())) {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }

        mTvCount.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        mTvTime.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        mDivider.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
        itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.item_white_selector, com.dorrorel.activity.R.drawable.item_white_selector));
    }
}
