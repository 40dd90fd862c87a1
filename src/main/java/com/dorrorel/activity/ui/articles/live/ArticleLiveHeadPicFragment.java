/*
 * Shows one feed entity's first image as a background and opens the live detail screen for that
 * entity when the image is tapped. newInstance stores the entity as a Parcelable under "item".
 * onCreateView reads it back and starts the image load. The fragment reports itself as ignored to
 * the tracker.
 */
package com.dorrorel.activity.ui.articles.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.foolchen.lib.tracker.lifecycle.ITrackerIgnore;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.comp.navigator.groups.LivePathsKt;
import com.dorrorel.data.entity.BaseFeedEntity;

public class ArticleLiveHeadPicFragment extends BaseFragment implements ITrackerIgnore {


    @BindView(R.id.iv_bg)
    SimpleDraweeView mIvBg;


    BaseFeedEntity feedEntity;

    public static ArticleLiveHeadPicFragment newInstance(BaseFeedEntity baseFeedEntity) {
        Bundle args = new Bundle();
        args.putParcelable("item", baseFeedEntity);
        ArticleLiveHeadPicFragment fragment = new ArticleLiveHeadPicFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle
            savedInstanceState) {
        View view = setContentView(R.layout.fragment_aritcle_live_loopview_item, inflater, container);
        if (getArguments() != null) {
            // The key must match the one newInstance writes; a different key would leave
            // feedEntity null.
            feedEntity = getArguments().getParcelable("item");
        } else {
            // finish() does not return early, so loadBackground still runs; with no entity, its
            // exception is caught inside loadBackground.
            finish();
        }
        loadBackground();
        return view;
    }


    private void loadBackground() {
        // Any exception is caught and printed, leaving the background unset. This covers a null
        // entity, a null image list, or an empty list where get(0) throws.
        try {
            if (!TextUtil.isEmpty(feedEntity.getImageUrlList().get(0))) {
                // setAutoPlayAnimations makes animated images start playing as soon as Fresco has
                // loaded them.
                AbstractDraweeController draweeController = Fresco
                        .newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(feedEntity.getImageUrlList().get(0))
                        .build();
                mIvBg.setController(draweeController);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.iv_bg})
    void onItemClick(View view) {
        click(mIvBg);
        // The long id is narrowed to int because this call takes an int here.
        LivePathsKt.toLiveDetail(getContext(), (int) feedEntity.getId());
    }


    @Override
    public boolean isIgnored() {
        // Returning true opts this page out of the tracker lifecycle interface it implements.
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
