/*
 * A RelativeLayout placeholder that inflates a layout holding a looping Lottie animation and a
 * text label, and plays the animation only while the view is visible and attached. The
 * constructors read attributes choosing the layout (a default when none is given) and the label
 * text. onFinishInflate inflates that layout, finds the animation and text views by id, and starts
 * loading the loading.json asset. Visibility changes, attach and detach all go through
 * setAnimationPlaying, which ignores calls made in the layout editor or before inflation. theme
 * reapplies text and background colors from the current theme.
 */
package com.dorrorel.lib.widgets.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.R;

public class PlaceHolderView extends RelativeLayout {

    private LottieAnimationView animationView;
    private TextView textView;

    private int layoutRes;
    private String text;

    public PlaceHolderView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility other than VISIBLE, including INVISIBLE, stops the animation.
        setAnimationPlaying(visibility == VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The edit-mode check keeps the animation from playing in the IDE layout preview.
        if (!isInEditMode()) {
            setAnimationPlaying(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setAnimationPlaying(false);
    }

    public void theme(){
        // Starts playback directly, without the edit-mode and null checks of setAnimationPlaying,
        // so it needs onFinishInflate to have run first. Each color is read from a theme
        // attribute, with a color resource as fallback.
        startAnimation();
        textView.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_secondary, R.color.color_text_secondary));
        setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // -1 means no phv_layout attribute was given. A replacement layout must contain a
        // LottieAnimationView with id animation_view and a TextView with id tv, since both are
        // looked up and cast.
        LayoutInflater.from(getContext()).inflate(layoutRes == -1 ? R.layout.layout_place_holder : layoutRes, this, true);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        animationView.loop(true);
        // The loaded composition is attached to animationView inside this callback, not at this
        // point.
        LottieComposition.Factory.fromAssetFileName(getContext(), "loading.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                animationView.setComposition(composition);
            }
        });
        textView = (TextView) findViewById(R.id.tv);
        textView.setText(text);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PlaceHolderView);
            layoutRes = array.getResourceId(R.styleable.PlaceHolderView_phv_layout, -1);
            // getString returns null when phv_text is absent, and TextView shows null as empty
            // text.
            text = array.getString(R.styleable.PlaceHolderView_phv_text);

            array.recycle();
        }
    }

    /**
     * Does nothing until onFinishInflate has set animationView.
     */
    private void setAnimationPlaying(boolean playing) {
        if (isInEditMode() || animationView == null) {
            return;
        }
        if (playing) {
            animationView.playAnimation();
        } else {
            animationView.cancelAnimation();
        }
    }

    private void startAnimation() {
        animationView.playAnimation();
    }
}
