/*
 * Runs the launch-ad screen. After the permission check it asks the presenter for an ad, tries to
 * show the ad's first image at 1.5 s, and falls through to the city lookup at 3 s if no image has
 * appeared. A loaded image cancels that fallback, fades in the skip button and starts a 5 s
 * countdown. The end of the countdown, a skip tap or a tap on an ad that opens nothing all call
 * requestCity, whose location callback opens the main screen and finishes the activity. Once an ad
 * tap sets adClicked, each activity start made through this fragment carries a deferred
 * main-screen PendingIntent.
 */
package com.dorrorel.activity.ui.navigation;

import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.foolchen.lib.tracker.Tracker;
import com.dorrorel.activity.R;
import com.dorrorel.activity.receiver.XcarJPushReceiver;
import com.dorrorel.activity.ui.base.BaseActivity;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnable;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.ui.navigation.presenter.AdsPicturePresenter;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.data.entity.LaunchAds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(AdsPicturePresenter.class)
public class AdsPictureFragment extends BaseFragment<AdsPicturePresenter>
        implements EntryActivity.PermissionCheckedListener,
        EntryFromWebActivity.WebStartupPermissionCheckedListener,
        LocationUtil.OnCityByUsedListener {
    @BindView(com.dorrorel.bbs.R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.btn_skip)
    Button mBtnSkip;

    /**
     * True once a tap has opened an ad page; attachDelayIntent reads it on each activity start.
     */
    private boolean adClicked;
    /**
     * Latest ad from the network or the cache; while it is null, imageRunnable does nothing.
     */
    private LaunchAds launchAds;
    private UIRunnable skipRunnable;
    private UIRunnable imageRunnable;
    private UIRunnable autoJumpRunnable;
    private UIRunnable countdownRunnable;

    @Override
    public void startActivity(Intent intent, int animationAttr) {
        intent.putExtra("activity_anim", 6);
        attachDelayIntent(getContext(), intent);
        super.startActivity(intent);
        attachTranslateInAnimation(6);
    }

    @Override
    public void startActivity(Intent intent, View enterView, int animationAttr) {
        attachDelayIntent(getContext(), intent);
        // Passes -1 as the request code to the four-argument override, which attaches the delay
        // intent again.
        startActivityForResult(intent, enterView, -1, animationAttr);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, int animationAttr) {
        intent.putExtra("activity_anim", 6);
        attachDelayIntent(getContext(), intent);
        super.startActivityForResult(intent, requestCode);
        attachTranslateInAnimation(6);
    }

    @Override
    public void startActivityForResult(Intent intent, View enterView, int requestCode,
                                       int animationAttr) {
        intent.putExtra("activity_anim", 6);
        attachDelayIntent(getContext(), intent);
        // When the transition start returns false, falls back to the three-argument override. That
        // override re-adds the extra and builds a fresh delay intent before starting the activity.
        if (!tryAndroidLInTransition(intent, enterView, requestCode, 6)) {
            intent.putExtra("activity_anim", 6);
            startActivityForResult(intent, requestCode, 6);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adClicked = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_ads_picture, inflater, container);
        // The empty listener makes the root view clickable, so taps outside the image and the
        // button stop here instead of reaching views beneath it.
        view.setOnClickListener(v -> {
        });
        // Shows the placeholder and keeps the skip button hidden at alpha 0 until an ad image
        // loads.
        resetAdView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so no step writes to mBtnSkip after the view is gone.
        if (countdownRunnable != null) {
            removeUIRunnable(countdownRunnable);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back sends the whole task to the background instead of leaving the launch screen;
        // returning true consumes the press.
        getActivity().moveTaskToBack(true);
        return true;
    }

    @OnClick(R.id.btn_skip)
    public void onSkipAds(View view) {
        TrackCommonUtilsKt.trackAppClick("launchAdSkip", view, null);
        skipAd();
    }

    @OnClick(R.id.sdv)
    public void onOpenAds(View view) {
        // A tap made before the skip button is visible, or on an ad of type 20, is ignored and not
        // tracked.
        if (isAdClickable()) {
            AppUtil.clickEvent("7guanggao", "\u5f00\u673a");
        } else {
            return;
        }
        handleAdClick(view);
    }

    @Override
    public void onSuccess(CurrentCity currentCity) {
        // Opens the main screen only when goSelectInitCityIfNeed returns false; the launch
        // activity is finished in either case.
        if (!LocationUtil.get().goSelectInitCityIfNeed(AdsPictureFragment.this, getActivity()))
            launchMainAndForward();
        finishLaunch();
    }

    public void onNetResult(LaunchAds launchAds) {
        this.launchAds = launchAds;
        // Loads at once only when imageRunnable reports itself expired; otherwise the pending
        // imageRunnable reads the stored launchAds when it fires. scheduleAdImage must have run
        // first, because imageRunnable is dereferenced here.
        if (imageRunnable.isExpired()) loadAdImage(firstImageUrl(launchAds.getImageUrlList()));
    }

    private String firstImageUrl(List<String> imageUrls) {
        // Returns null for a null or empty list instead of throwing.
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.get(0) : null;
    }

    public void onCacheResult(@Nullable LaunchAds launchAds) {
        // A missing cache entry leaves any stored ad untouched and waits for the network result.
        if (launchAds == null) return;
        this.launchAds = launchAds;
        if (imageRunnable.isExpired()) loadAdImage(firstImageUrl(launchAds.getImageUrlList()));
    }

    @Override
    public void onPermissionChecked() {
        // Requests the ad first, then arms the 1.5 s image attempt and the 3 s fallback; the
        // web-startup path below does the same three steps.
        getPresenter().requestAds(NetworkUtils.isConnected());
        scheduleAdImage();
        scheduleAutoJump();
    }

    @Override
    public void onPermissionCheckedWebStartup() {
        getPresenter().requestAds(NetworkUtils.isConnected());
        scheduleAdImage();
        scheduleAutoJump();
    }

    private void scheduleAdImage() {
        imageRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (launchAds != null) {
                    loadAdImage(firstImageUrl(launchAds.getImageUrlList()));
                }
            }
        };

        // At 1500 ms the image loads only if an ad has arrived by then; otherwise the 3 s auto
        // jump remains the way out.
        postDelay(imageRunnable, 1500);
    }

    private void scheduleAutoJump() {
        autoJumpRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                requestCity();
            }
        };

        postDelay(autoJumpRunnable, 3000);
    }

    private void cancelAutoJump() {
        if (autoJumpRunnable != null) {
            removeUIRunnable(autoJumpRunnable);
        }
    }

    private void scheduleSkipTimer() {
        // Cancels any earlier timer, so repeated image callbacks leave only one pending skip.
        cancelSkipTimer();
        skipRunnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                requestCity();
            }
        };

        // With 5, requestCity fires at 5000 ms, while the button shows 5, 4, 3, 2 and 1 at 0, 1,
        // 2, 3 and 4 s.
        int seconds = 5;
        postDelay(skipRunnable, seconds * 1000);
        startCountdown(seconds);
    }

    private void cancelSkipTimer() {
        if (skipRunnable != null) {
            removeUIRunnable(skipRunnable);
        }
    }

    class CountdownRunnable extends UIRunnableImpl {
        private int seconds;

        CountdownRunnable(int seconds) {
            this.seconds = seconds;
        }

        @Override
        public void uiRun() {
            if (getActivity() == null || !isAdded()) return;
            String text = getString(R.string.text_launch_ads_skip_with_seconds, seconds);
            mBtnSkip.setText(text);
            // The chain stops after showing 1; the skip timer, not the countdown, triggers the
            // exit.
            if (seconds <= 1) return;

            // Each step replaces countdownRunnable with its successor, so a later removal targets
            // the step that is still pending.
            countdownRunnable = new CountdownRunnable(seconds - 1);
            postDelay(countdownRunnable, 1000);
        }
    }

    private void startCountdown(int seconds) {
        if (countdownRunnable != null) {
            removeUIRunnable(countdownRunnable);
        }
        countdownRunnable = new CountdownRunnable(seconds);
        post(countdownRunnable);
    }

    private void showAdView() {
        // mBtnSkip is null once the bindings are cleared, so a late image callback shows nothing.
        if (mBtnSkip == null) {
            return;
        }

        // The impression is reported only here, which means only when an image actually loaded.
        ExposureTools.getInstance().exposureAd(launchAds);

        mBtnSkip.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mBtnSkip, "alpha", 0, 1).setDuration(200).start();
    }

    private void resetAdView() {
        mBtnSkip.setVisibility(View.INVISIBLE);
        mSdv.setActualImageResource(R.drawable.ic_place_holder_ads);
        mBtnSkip.setAlpha(0);
    }

    private boolean isAdClickable() {
        return mBtnSkip.getVisibility() == View.VISIBLE
                &&
                launchAds.getType() != 20;
    }

    private void loadAdImage(String imageUrl) {
        // An ad without an image URL goes straight to the city lookup and the main screen.
        if (TextExtensionKt.isEmpty(imageUrl)) {
            requestCity();
            return;
        }

        BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo,
                                        @Nullable Animatable animatable) {
                handleFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            public void handleFinalImage(String id, @Nullable ImageInfo imageInfo,
                                         @Nullable Animatable animatable) {
                // The 3 s fallback is cancelled before the 5 s skip timer starts, so only the
                // countdown decides when the screen leaves.
                cancelAutoJump();
                scheduleSkipTimer();
                showAdView();
            }
        };

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(imageUrl)
                .setAutoPlayAnimations(true)
                .build();
        if (mSdv != null) {
            mSdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            mSdv.setController(controller);
        }
    }

    private void requestCity() {
        LocationUtil.get().requestCityByUsed(getActivity(), this);
    }

    private void launchMainAndForward() {
        startActivity(buildMainIntent(getContext()), 6);
        if (getArguments() == null) return;
        // When launch arguments are present, they are rebroadcast to the push receiver as a
        // notification-opened event, after the main screen has been started.
        Intent intent = new Intent(getContext(), XcarJPushReceiver.class);
        intent.putExtras(getArguments());
        intent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        getContext().sendBroadcast(intent);
    }

    private void handleAdClick(View view) {
        cancelSkipTimer();

        // Without an ad there is nothing to open, so the tap only moves on to the main screen.
        if (launchAds == null) {
            requestCity();
            return;
        }

        adClicked = true;
        trackAdTap("ad_kj", view);

        if (getActivity() instanceof ContextHelper) {
            TrackCommonUtilsKt.trackAppClick("launchAdClick", view, launchAds.toString());
            // An ad that opens no page goes on to the main screen below.
            adClicked = FeedExtensionKt.toFeedDetail((ContextHelper) getActivity(), launchAds);
        }

        if (launchAds.getClickExposureUrl() != null && !launchAds.getClickExposureUrl().isEmpty()) {
            ExposeExtension.INSTANCE.exposeClickUrls(launchAds.getClickExposureUrl());
        }

        // Finishes the launch activity whether or not an ad page opened; for an ad that opened
        // nothing, requestCity below still leads to the main screen.
        finishLaunch();

        if (!adClicked) {
            requestCity();
        }
    }

    private void trackAdTap(String sourceUrl, View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("source_url", sourceUrl);
        if (view != null) {
            Tracker.INSTANCE.trackView(view, map);
        }
    }

    private void finishLaunch() {
        ((BaseActivity) getActivity()).finish(6);
    }

    private void skipAd() {
        cancelSkipTimer();
        requestCity();
    }

    private Intent buildMainIntent(Context context) {
        Intent intent = new Intent();
        // Launcher-style intent for NavigationActivity, used both to start the main screen
        // directly and inside the deferred PendingIntent.
        intent.setClass(context, NavigationActivity.class);

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    // After an ad was opened, the main screen is handed over as a deferred intent.
    private void attachDelayIntent(Context context, Intent intent) {
        // Request codes are drawn from 0 to 999, so separate calls usually get distinct
        // PendingIntents. A repeated code with FLAG_UPDATE_CURRENT updates the existing one
        // instead.
        if (!adClicked) return;

        intent.putExtra("_delay_intent",
                PendingIntent.getActivity(context, new Random().nextInt(1000),
                        buildMainIntent(context), PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
