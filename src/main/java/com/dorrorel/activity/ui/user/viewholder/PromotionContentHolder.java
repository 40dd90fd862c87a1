/*
 * Shows a promotion's picture in a RecyclerView row, adds an extra label for entries of type 3,
 * and reports taps on the picture to a listener set by the adapter. onBindView stores the bound
 * entity in promotion, so a click reports the item the row currently shows. The listener comes
 * through injector and is read only when a click arrives.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.user.adapter.PromotionRecommendAdapter;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.PromotionRecommendEntity;

public class PromotionContentHolder extends RecyclerView.ViewHolder implements PromotionRecommendAdapter.Injector,
        RecyclerHolderBinder<PromotionRecommendEntity> {

    @BindView(R.id.sdv_picture)
    SimpleDraweeView mPicture;
    @BindView(com.dorrorel.bbs.R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.tv_promotion)
    TextView mTvPromotion;
    PromotionRecommendEntity promotion;
    private PromotionRecommendAdapter.PromotionRecommendAdapterListener listener;

    public PromotionContentHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_promotion_recommend, viewGroup, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindView(Context context, PromotionRecommendEntity promotionEntity) {
        // The placeholder is set as the background so the slot is filled while Fresco loads the
        // image over it.
        mPicture.setBackgroundResource(ThemeUtil.getResourcesId(context, R.attr.ic_xbb_place_holder, R.color.color_xbb_place_holder));
        promotion = promotionEntity;
        mPicture.setImageURI(promotionEntity.getImage());
        // Only type 3 shows the label; the else branch resets it because the holder may be
        // recycled from a type 3 row.
        if (promotionEntity.getType() == 3) {
            mTvPromotion.setVisibility(View.VISIBLE);
        } else {
            mTvPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks are ignored until a listener is injected; a click before any bind reports a null
     * promotion.
     */
    @OnClick(R.id.sdv_picture)
    public void onItemClick(View view) {
        if (listener != null) {
            listener.onItemClick(promotion);
        }
    }

    @Override
    public void injector(PromotionRecommendAdapter.PromotionRecommendAdapterListener listener) {
        this.listener = listener;
    }
}
