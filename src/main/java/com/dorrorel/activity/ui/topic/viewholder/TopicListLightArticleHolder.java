/*
 * Binds a topic entity into a light-article row with up to three images, a title prefixed by a
 * hash mark, and a title width capped against the browse-count view. The constructor binds the
 * views through ButterKnife. The three-argument onBindView sets the theme colors and fills the
 * image slots in order from the URL list. It passes each loaded slot to applyPlaceholders, then
 * sizes the title and shows the separator.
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

public class TopicListLightArticleHolder extends RecyclerView.ViewHolder implements TopicRecyclerHolderBinder<TopicEntity> {
    @BindView(com.dorrorel.bbs.R.id.tv_section)
    TextView mTvSection;
    @BindView(com.dorrorel.bbs.R.id.tv_see_num)
    TextView mTvSeeNum;
    @BindView(R.id.img1)
    SimpleDraweeView mImg1;
    @BindView(R.id.img2)
    SimpleDraweeView mImg2;
    @BindView(R.id.img3)
    SimpleDraweeView mImg3;
    @BindView(R.id.view_separate)
    View mViewSeparate;
    @BindView(R.id.root)
    LinearLayout mRoot;
    @BindView(R.id.tv_well_number)
    TextView mTvWellNumber;
    @BindView(R.id.tv_type_label1)
    TextView mLabel1;
    @BindView(R.id.tv_type_label2)
    TextView mLabel2;
    @BindView(R.id.tv_type_label3)
    TextView mLabel3;

    public TopicListLightArticleHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_topic_list_light_article, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, TopicEntity entity) {

    }

    @Override
    public void onBindView(Context context, TopicEntity entity, PreAdapter adapter) {
        mTvSection.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mTvSeeNum.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_secondary, R.color.color_text_secondary));
        mTvWellNumber.setTextColor(ThemeUtil.getColor(context, R.attr.color_text_primary, R.color.color_text_primary));
        mRoot.setBackgroundColor(ThemeUtil.getColor(context, R.attr.color_background_normal, R.color.color_background_normal));

        // Slot n shows URL index n-1 only when the list has more than n-1 entries. With two URLs,
        // img1 and img2 load and img3 is cleared, so a reused row never keeps an image from an
        // earlier item.
        if (entity.getImageUrlList() != null && entity.getImageUrlList().size() > 0) {
            mImg1.setImageURI(entity.getImageUrlList().get(0));
            applyPlaceholders(context, mImg1);
        } else {
            mImg1.setImageURI((String) null);
        }
        if (entity.getImageUrlList() != null && entity.getImageUrlList().size() > 1) {
            mImg2.setImageURI(entity.getImageUrlList().get(1));
            applyPlaceholders(context, mImg2);
        } else {
            mImg2.setImageURI((String) null);
        }
        if (entity.getImageUrlList() != null && entity.getImageUrlList().size() > 2) {
            mImg3.setImageURI(entity.getImageUrlList().get(2));
            applyPlaceholders(context, mImg3);
        } else {
            mImg3.setImageURI((String) null);
        }
        // A title such as Travel becomes #Travel with no closing mark; an empty title resets the
        // text so a reused row loses its old one.
        if (!TextExtensionKt.isEmpty(entity.getTitle())) {
            mTvSection.setText("#" + entity.getTitle());
        } else {
            mTvSection.setText("");
        }
        // The title may use the screen width less the measured width of the count view and
        // dp2px(60). For a 1080 px screen, a 200 px count view and 180 px from dp2px, the cap is
        // 700 px. Before the count view has been measured, its measured width is 0, and the cap is
        // then just screen width minus dp2px(60).
        int maxWidth = ContextExtensionKt.getScreenWidth(context) - mTvSeeNum.getMeasuredWidth() - DimenExtensionKt.dp2px(60);
        mTvSection.setMaxWidth(maxWidth);
        mTvSection.invalidate();

        mViewSeparate.setVisibility(View.VISIBLE);
    }

    /**
     * Sets both the loading placeholder and the failure image of one image view to the drawable id
     * ThemeUtil returns for the ic_place_holder attribute, with R.drawable.ic_place_holder passed
     * alongside. Slots cleared during a bind are not passed here.
     */
    private void applyPlaceholders(Context context, SimpleDraweeView mImg) {
        mImg.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
        mImg.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
    }

}
