/*
 * Binds the promotion recommendation fragment to the refresh-and-more presenter base, with
 * PromotionRecommendEntities as both result types and no added members.
 */
package com.dorrorel.activity.ui.user.presenter;

import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.user.PromotionRecommendFragment;
import com.dorrorel.data.entity.PromotionRecommendEntities;

public class PromotionRecommendPresenter extends RefreshAndMorePresenter<PromotionRecommendFragment, PromotionRecommendEntities
        , PromotionRecommendEntities> {
}
