/*
 * Binds a topic entity into a long-article row with one image, a title prefixed by a hash mark,
 * and a title width capped against the browse-count view. The constructor binds the views through
 * ButterKnife. The three-argument onBindView sets the colors, then loads or clears the image and
 * sets its placeholder and failure drawables. Finally it sizes the title and shows the separator.
 */
package com.dorrorel.activity.ui.topic.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.PreAdapter;
import com.dorrorel.activity.ui.topic.inter.TopicRecyclerHolderBinder;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.model.TopicEntity;

public class TopicListLongArticleHolder extends RecyclerView.ViewHolder implements TopicRecyclerHolderBinder<TopicEntity> {
    @BindView(com.dorrorel.bbs.R.id.tv_section)
    TextView mTvSection;
    @BindView(com.dorrorel.bbs.R.id.tv_see_num)
    TextView mTvSeeNum;
    @BindView(R.id.img)
    SimpleDraweeView mImg;
    @BindView(R.id.view_separate)
    View mViewSeparate;
    @BindView(R.id.root)
    LinearLayout mRoot;
    @BindView(R.id.tv_well_number)
    TextView mTvWellNumber;
    @BindView(R.id.tv_type_label)
    TextView mTvTypeLabel;

    /**
     * Inflates without attaching to parent, since RecyclerView attaches the row itself, then binds
     * the annotated fields to itemView.
     */
    public TopicListLongArticleHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_topic_list_long_article, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, TopicEntity entity) {

    }

    @Override
    public void onBindView(Context context, TopicEntity entity, PreAdapter adapter) {
        // Colors are re-applied on every bind, so a reused row takes what ThemeUtil resolves for
        // this context now.
        mTvSection.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mTvWellNumber.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mTvSeeNum.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        mRoot.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_normal, R.color.color_background_normal));

        // Only the first URL is loaded. With a null or empty list the previous image is cleared.
        if (entity.getImageUrlList() != null && entity.getImageUrlList().size() > 0) {
            mImg.setImageURI(entity.getImageUrlList().get(0));
        } else {
            mImg.setController(null);
        }

        // The placeholder and failure drawables are set on every bind, whether or not a URL was
        // given, so they follow what ThemeUtil resolves at this bind.
        mImg.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
        mImg.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
        if (!TextExtensionKt.isEmpty(entity.getTitle())) {
            mTvSection.setText("#" + entity.getTitle());
        } else {
            mTvSection.setText("");
        }

        // With a 720 px screen, a 150 px count view and 120 px from dp2px(60), the title may be at
        // most 450 px wide; an unmeasured count view counts as 0.
        int maxWidth = ContextExtensionKt.getScreenWidth(context) - mTvSeeNum.getMeasuredWidth() - DimenExtensionKt.dp2px(60);
        mTvSection.setMaxWidth(maxWidth);
        mTvSection.invalidate();
        mViewSeparate.setVisibility(View.VISIBLE);
    }
}
