/*
 * Shows a launch ad image with a skip button and closes itself on a timer, on skip, or after
 * opening the ad's destination. onCreateView sets a placeholder, hides the skip button and asks
 * the presenter for ads, passing the current connectivity. It also posts a 3000 ms close. A cache
 * or network result is stored in ads, and its first image URL goes to Fresco. When Fresco sets the
 * final image, the 3000 ms close is cancelled, a 5000 ms close and a per-second countdown start,
 * and the skip button fades in. The posted runnables are kept in fields so later steps can remove
 * them.
 */
package com.dorrorel.activity.ui.discovery;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.ArticleXAttitudeDetailFragment;
import com.dorrorel.activity.ui.base.BaseActivity;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.runnable.UIRunnable;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.discovery.presenter.PostAdsPicturePresenter;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.topic.TopicHomeFragment;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.navigator.groups.XBBPathsKt;
import com.dorrorel.comp.navigator.groups.forum.PostDetailPathsKt;
import com.dorrorel.data.entity.LaunchAds;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * A fragment for displaying ads during launch time.
 */
@RequiresPresenter(PostAdsPicturePresenter.class)
public class PostAdsPictureFragment extends BaseFragment<PostAdsPicturePresenter> {
    /**
     * The image id comes from com.dorrorel.bbs.R and the skip button id from
     * com.dorrorel.activity.R, so the inflated layout must contain both.
     */
    @BindView(com.dorrorel.bbs.R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.btn_skip)
    Button mBtnSkip;

    /**
     * Last ad from the cache or the network. It is null until a result arrives, and openAdTarget
     * and canOpenAds both read it.
     */
    private LaunchAds ads;
    /**
     * Set true by openAdTarget when the ad type has a destination, and set back to false when it
     * does not.
     */
    private boolean adClicked;
    /**
     * Close posted by getAds after 3000 ms. It only fires if no image is shown before then.
     */
    private UIRunnable autoCloseRunnable;
    /**
     * Close posted 5000 ms after the image appears. Skipping or opening the ad removes it first.
     */
    private UIRunnable fallbackCloseRunnable;

    /**
     * Starts FragmentContainerActivity with this class name, an empty Bundle and 1 as the last
     * argument.
     */
    public static void open(ActivityHelper ah) {
        Bundle args = new Bundle();

        FragmentContainerActivity.open(ah, PostAdsPictureFragment.class.getName(), args, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new creation starts with no recorded click.
        adClicked = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View contentView = setContentView(R.layout.fragment_ads_picture, inflater, container);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks on the background
            }
        });
        // initViews runs before getAds, so the placeholder, the hidden button and alpha 0 are in
        // place before any result calls loadImage.
        initViews();
        getAds();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the pending countdown step, which otherwise reposts itself every second.
        if (countdownRunnable != null) {
            removeUIRunnable(countdownRunnable);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back sends the whole task to the background instead of leaving the ad, and returning
        // true consumes the press.
        getActivity().moveTaskToBack(true);
        return true;
    }

    @OnClick(R.id.btn_skip)
    public void onSkipAds(View v) {
        skipAds();
    }

    @OnClick(com.dorrorel.bbs.R.id.sdv)
    public void onOpenAds(View v) {
        // canOpenAds requires a visible skip button, which only happens after an image is shown,
        // so taps on the placeholder do nothing.
        if (canOpenAds()) {
            AppUtil.clickEvent("7guanggao", "开机");
            openAdTarget();
        }
    }

    public void onNetResult(LaunchAds launchAds) {
        loadImage(getFirstImageUrl(launchAds.getImageUrlList()));
        this.ads = launchAds;
    }

    private String getFirstImageUrl(List<String> imageUrls) {
        // Returns null for a null or empty list. loadImage then does nothing, and the 3000 ms auto
        // close still ends the screen.
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.get(0) : null;
    }

    public void onCacheResult(LaunchAds launchAds) {
        // A null cache result is ignored and leaves ads unchanged.
        if (launchAds != null) {
            this.ads = launchAds;
            loadImage(getFirstImageUrl(launchAds.getImageUrlList()));
        }
    }

    public void getAds() {
        // The presenter reports back through onNetResult or onCacheResult.
        getPresenter().requestAds(NetworkUtils.isConnected());

        // Posted right after the request, so the screen closes after 3000 ms if no image is
        // displayed by then.
        scheduleAutoClose();
    }

    private void scheduleAutoClose() {

        autoCloseRunnable = new UIRunnableImpl() {

            @Override
            public void uiRun() {
                closeSelf();
            }
        };

        postDelay(autoCloseRunnable, 3000);
    }

    private void cancelAutoClose() {
        if (autoCloseRunnable != null) {
            removeUIRunnable(autoCloseRunnable);
        }
    }


    private void startSkipCountdown() {
        // Removes any earlier fallback first, so only one delayed close is pending when the image
        // is shown again.
        cancelFallbackClose();
        fallbackCloseRunnable = new UIRunnableImpl() {

            @Override
            public void uiRun() {
                closeSelf();
            }
        };
        postDelay(fallbackCloseRunnable, 5000);

        // Starts at 5 to match the 5000 ms delay above, so the label counts 5, 4, 3 and so on
        // while the close is pending.
        int skipSeconds = 5;
        showCountdown(skipSeconds);
    }

    private void cancelFallbackClose() {
        if (fallbackCloseRunnable != null) {
            removeUIRunnable(fallbackCloseRunnable);
        }
    }

    private void showSkipButton() {
        // The field is null once the bindings are cleared, so late calls do nothing.
        if (mBtnSkip == null) {
            return;
        }

        mBtnSkip.setVisibility(View.VISIBLE);
        // Fades alpha from 0 to 1 over 200 ms. initViews set alpha 0 so the button does not flash
        // in at full opacity.
        ObjectAnimator.ofFloat(mBtnSkip, "alpha", 0f, 1f).setDuration(200).start();
    }

    private void initViews() {
        mBtnSkip.setVisibility(View.INVISIBLE);
        mSdv.setActualImageResource(R.drawable.ic_place_holder_ads);
        mBtnSkip.setAlpha(0f);
    }

    private boolean canOpenAds() {
        // An ad whose type is 20 can never be opened, even after the image is shown.
        return mBtnSkip.getVisibility() == View.VISIBLE && ads.getType() != 20;
    }

    private void loadImage(final String url) {
        // A null or empty URL leaves the placeholder in place.
        if (TextUtil.isEmpty(url)) {
            return;
        }

        BaseControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                // Fresco passes the image info as Object, so it is cast before use.
                ImageInfo info = (ImageInfo) imageInfo;
                onImageShown(id, info, animatable);
            }

            public void onImageShown(String id, @Nullable ImageInfo info, @Nullable Animatable animatable) {
                // Once the final image is set, the 3000 ms close gives way to the 5000 ms close
                // and countdown, and the skip button appears.
                cancelAutoClose();
                //countdown
                startSkipCountdown();
                showSkipButton();
            }
        };

        // setAutoPlayAnimations(true) makes animated images play as soon as they load.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(listener)
                        .setUri(url)
                        .setAutoPlayAnimations(true)
                        .build();
        mSdv.setController(controller);
    }

    private void openAdTarget() {
        // The pending fallback is removed first, so it cannot fire after navigation begins.
        cancelFallbackClose();

        // With no ad loaded there is no destination, so the screen just closes.
        if (this.ads == null) {
            closeSelf();
            return;
        }
        adClicked = true;

        int type = ads.getType();
        // Types 1, 2, 6, 8, 9 and 11 each open a destination using the ad's id, or its link, title
        // and share fields. Any other type sets adClicked back to false.
        if (type == 1) {
            ArticlePathsKt.toArticleDetail(this, this.ads.getId());
        } else if (type == 2) {
            PostDetailPathsKt.toPostDetail(getContext(), this.ads.getId());
        } else if (type == 6) {
            WebViewFragment.open(this, this.ads.getLink(), this.ads.getTitle(), this.ads.getShareImage(), this.ads.getShareLink());
        } else if (type == 8) {
            XBBPathsKt.toXBBDetail(getContext(), this.ads.getId(), 0L);
        } else if (type == 9){
            ArticleXAttitudeDetailFragment.open(this, this.ads.getId());
        } else if (type == 11) {
            TopicHomeFragment.open(this,String.valueOf(this.ads.getId()));
        }else {
            adClicked = false;
        }

        // The ad screen closes whether or not a destination was opened.
        closeSelf();

        if (!adClicked) {
            closeSelf();
        }
    }

    private void closeSelf() {
        ((BaseActivity) getActivity()).finish(2);
    }

    private void skipAds() {
        // The fallback is removed before closing, so it does not fire later.
        cancelFallbackClose();
        closeSelf();
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    /**
     * Holds the latest pending countdown step. Each tick replaces it, so removeUIRunnable always
     * targets the step that is still queued.
     */
    private UIRunnable countdownRunnable;

    /**
     * Each run writes its seconds value into the skip button label, then posts a new instance with
     * one second less after 1000 ms. For example, 5 shows 5, and a second later 4 shows 4.
     */
    class CountdownRunnable extends UIRunnableImpl {
        private int seconds;

        CountdownRunnable(int seconds) {
            this.seconds = seconds;
        }

        @Override
        public void uiRun() {
            // Ends the chain once the fragment has lost its activity or is no longer added,
            // without touching the button.
            if (getActivity() == null || !isAdded()) {
                return;
            }

            mBtnSkip.setText(getString(R.string.text_launch_ads_skip_with_seconds, seconds));
            countdownRunnable = new CountdownRunnable(seconds - 1);
            postDelay(countdownRunnable, 1000);
        }
    }

    private void showCountdown(int seconds) {
        // Removes any running chain first, so two chains never update the same label.
        if (countdownRunnable != null) {
            removeUIRunnable(countdownRunnable);
        }
        countdownRunnable = new CountdownRunnable(seconds);
        post(countdownRunnable);
    }
}
