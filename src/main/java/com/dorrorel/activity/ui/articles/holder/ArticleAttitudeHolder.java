/*
 * Shows one Attitude item in a list: an image, a title, an issue number, and the positive and
 * negative sides. The constructor inflates item_fragment_article_x_attitude and binds the
 * annotated fields through ButterKnife. onBindView then fills the texts and sets every colour and
 * background again from the current theme, so a recycled holder picks up both the new item and any
 * theme change. The title colour depends on whether FootprintManager holds the item's id.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Attitude;

public class ArticleAttitudeHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Attitude> {
    @BindView(R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * These ids come from com.dorrorel.activity.R, while others use the imported com.dorrorel.bbs.R. The
     * layout is inflated from com.dorrorel.activity.R, so every id must resolve in that layout.
     */
    @BindView(com.dorrorel.activity.R.id.tv_number)
    TextView mTvNumber;
    @BindView(com.dorrorel.activity.R.id.tv_positive)
    TextView mTvPositive;
    @BindView(com.dorrorel.activity.R.id.iv_vs)
    ImageView mIvVs;
    @BindView(com.dorrorel.activity.R.id.tv_opposition)
    TextView mTvOpposition;
    @BindView(com.dorrorel.activity.R.id.ll_attitude)
    LinearLayout mLlAttitude;
    @BindView(R.id.divider)
    View mDivider;

    /**
     * Inflates with attachToRoot false so the RecyclerView, not this call, adds the view to the
     * parent.
     */
    public ArticleAttitudeHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_fragment_article_x_attitude, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, Attitude entity) {
        // Placeholder and failure images are set before setImageURI so they take effect for this
        // load.
        mSdv.getHierarchy().setFailureImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));
        mSdv.getHierarchy().setPlaceholderImage(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_place_holder, com.dorrorel.activity.R.drawable.ic_place_holder));

        mTvTitle.setText(entity.getTitle());
        mSdv.setImageURI(entity.getImage());
        // getString formats the entity value into the resource's pattern, so each of these string
        // resources needs a format argument for the value to appear.
        mTvNumber.setText(context.getString(com.dorrorel.activity.R.string.text_attitude_number, entity.getIssue()));
        mTvPositive.setText(context.getString(com.dorrorel.activity.R.string.text_attitude_positive, entity.getPositiveSide()));
        mTvOpposition.setText(context.getString(com.dorrorel.activity.R.string.text_attitude_opposition, entity.getNegativeSide()));

        // visited attitudes get the secondary title colour
        if (FootprintManager.INSTANCE.contains(1009, entity.getId())) {
            // Both branches set a colour, so a recycled holder never keeps the previous item's
            // title colour.
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_secondary, com.dorrorel.activity.R.color.color_text_secondary));
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
        }

        // Each theme call pairs a theme attribute with a default resource, and every bind applies
        // them all again rather than once in the constructor.
        mTvNumber.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_white, com.dorrorel.activity.R.color.color_text_white));
        mTvPositive.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_blue_normal, com.dorrorel.activity.R.color.color_blue_normal));
        mTvOpposition.setTextColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_red, com.dorrorel.activity.R.color.color_red));
        mIvVs.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.ic_attitude_vs, com.dorrorel.activity.R.drawable.ic_attitude_vs));
        mLlAttitude.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_background_secondary_normal, com.dorrorel.activity.R.color.color_background_secondary_normal));
        itemView.setBackgroundResource(ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.item_white_selector, com.dorrorel.activity.R.drawable.item_white_selector));
        mDivider.setBackgroundColor(ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_divider, com.dorrorel.activity.R.color.color_divider_secondary));
    }
}
