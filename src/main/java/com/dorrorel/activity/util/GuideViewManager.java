/*
 * Overlays one-time guide layouts on top of the activity's content frame and records each guide's
 * key in a private "guidance" preferences file, so a guide is skipped once it has been marked as
 * seen. Both show methods first remove any view tagged with GUIDANCE, so at most one overlay is
 * attached at a time. removeGuideView is the single removal path, used by taps, onBackPressed and
 * cleanUp. After cleanUp, contentView is null and any later show throws IllegalStateException.
 */
package com.dorrorel.activity.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.ContextExtensionKt;

public class GuideViewManager {
    /**
     * Root content frame of the activity; set to null by cleanUp.
     */
    private ViewGroup contentView;
    /**
     * Maps each guide key to a boolean; a missing key reads as true, meaning the guide has not
     * been shown yet.
     */
    private SharedPreferences preferences;

    public GuideViewManager(@NonNull Activity activity) {
        this.contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        this.preferences = activity.getSharedPreferences("guidance", Context.MODE_PRIVATE);
    }

    /**
     * Single-image variant: the whole inflated layout is the guide, and one tap anywhere on it
     * dismisses it.
     */
    public void show(GuideType type) {
        if (null != contentView) {
            // findViewWithTag returns only one match, so clearing the old overlay before adding a
            // new one keeps later removals from leaving a stale overlay behind.
            removeGuideView();

            int layoutId = type.getLayoutId();
            String name = type.getName();
            if (preferences.getBoolean(name, true)) {
                View itemView = LayoutInflater.from(contentView.getContext()).inflate(layoutId, contentView, false);
                // The plain tag is what removeGuideView looks for; the keyed tag carries the
                // preference key.
                itemView.setTag(GUIDANCE);
                itemView.setTag(R.id.guide_tag_id, name);
                contentView.addView(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        removeGuideView();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Written right after the view is added, so the guide counts as seen even if the
                // user never taps it.
                preferences.edit().putBoolean(name, false).apply();
            }
        } else {
            throw new IllegalStateException("GuideViewManager已被回收，无法再显示新的引导");
        }
    }

    /**
     * Index into guideResIds of the image on screen; shared by all calls and reset to 0 on each
     * multi-step show.
     */
    private int currentIndex = 0;

    /**
     * Multi-step variant: each tap shows the next entry of guideResIds in the iv_guide image,
     * which must sit in a RelativeLayout because RelativeLayout params are applied to it.
     * guideResIds must be non-empty. The key is prefix plus the type name, so prefix "home_" with
     * FH_USER gives "home_FH_USER".
     */
    public void show(GuideType type, final String prefix, @NonNull final View child, final int[] guideResIds,
                     final int offset) {
        if (null != contentView) {
            currentIndex = 0;
            removeGuideView();
            final int layoutId = type.getLayoutId();
            final String name = prefix + type.getName();
            if (preferences.getBoolean(name, true)) {
                final View itemView = LayoutInflater.from(contentView.getContext()).inflate(layoutId, contentView, false);
                itemView.setTag(GUIDANCE);
                itemView.setTag(R.id.guide_tag_id, name);
                contentView.addView(itemView);

                final ImageView guideImage = (ImageView) itemView.findViewById(R.id.iv_guide);
                guideImage.setImageResource(guideResIds[0]);
                final int[] location = new int[2];
                child.getLocationOnScreen(location);
                // Posted so the image has been measured before its height is used.
                guideImage.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                                .LayoutParams.WRAP_CONTENT);
                        // Aligns the bottom of the image with the bottom of child, adjusted by
                        // offset. With child at screen y 600, a status bar of 50, an image 300
                        // tall, a child 100 tall and offset 0, topMargin = 600 - 50 - 200 = 350.
                        // The image bottom then sits at 650, which matches the child's bottom (550
                        // + 100).
                        params.topMargin = location[1] - ContextExtensionKt.getStatusBarHeight(contentView.getContext()) -
                                (guideImage.getMeasuredHeight() - child.getMeasuredHeight()) + offset;
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        guideImage.setLayoutParams(params);
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A tap on the last image marks the guide as seen and dismisses it. With a
                        // single image, the flag is only written on this tap.
                        if (currentIndex == guideResIds.length - 1) {
                            preferences.edit().putBoolean(name, false).apply();
                            removeGuideView();
                            currentIndex = 0;
                        } else {
                            // The key is written as soon as the final image appears, so leaving
                            // the screen at the last step still counts as seen.
                            guideImage.setImageResource(guideResIds[++currentIndex]);
                            if (currentIndex == guideResIds.length - 1) {
                                preferences.edit().putBoolean(name, false).apply();
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } else {
            throw new IllegalStateException("GuideViewManager已被回收，无法再显示新的引导");
        }
    }

    /**
     * Call this last: once contentView is null, neither show method can be used again.
     */
    public void cleanUp() {
        removeGuideView();
        contentView = null;
    }

    /**
     * Returns true only when an overlay was actually removed, so the caller can consume the back
     * press.
     */
    public boolean onBackPressed() {
        return removeGuideView() != null;
    }

    /**
     * Returns the removed overlay, or null if none was attached.
     */
    private View removeGuideView() {
        View guideView = contentView.findViewWithTag(GUIDANCE);
        if (null != guideView) {
            contentView.removeView(guideView);
        }
        return guideView;
    }

    private static final String GUIDANCE = "guidance";

    /**
     * Pairs a guide layout with the base preference key used to remember it.
     */
    public enum GuideType {
        FH_USER(R.layout.layout_guide_user_fengshun, "FH_USER");
        private int layoutId;
        private String name;

        GuideType(int layoutId, String name) {
            this.layoutId = layoutId;
            this.name = name;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public String getName() {
            return name;
        }
    }
}
