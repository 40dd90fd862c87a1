/*
 * Pull-to-refresh header that overlays a frame-animation image and a caption, each in a square of
 * the header height and centred horizontally. It starts invisible. onContentViewScrollDistance is
 * the only callback that acts: a downward pull shows the header and starts the animation, a return
 * to zero hides it and stops the animation, and both children are scaled in proportion to the pull
 * until the header height is reached or a refresh is running.
 */
package com.dorrorel.lib.widgets.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.R;

public class AnimatableHeaderView extends FrameLayout implements RefreshHeader {
    private ImageView imageView;
    private TextView textView;
    private int headerHeight;
    private AnimationDrawable animationDrawable;

    public AnimatableHeaderView(Context context) {
        super(context);
        initViews();
    }

    public AnimatableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimatableHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageDrawable(ThemeUtil.getItDrawable(getContext(), R.drawable.anim_header_refresh));
        // The drawable resource must be an AnimationDrawable, or this cast throws
        // ClassCastException; this same instance is started and stopped later.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();

        headerHeight = getResources().getDimensionPixelSize(R.dimen.refresh_header_height);
        int headerPadding = getResources().getDimensionPixelSize(R.dimen.refresh_header_padding);
        imageView.setPadding(headerPadding, 0, headerPadding, headerPadding);

        LayoutParams flp = new LayoutParams(headerHeight, headerHeight);
        flp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(imageView, flp);

        textView = new TextView(getContext());
        textView.setText(getContext().getResources().getString(R.string.widgets_refresh_text));
        flp = new LayoutParams(headerHeight, headerHeight);
        flp.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setTextSize(10);
        textView.setTextColor(ThemeUtil.getColor(getContext(),R.color.color_blue_normal));
        textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        textView.setPadding(0, 0, 0, DimenExtensionKt.dp2px(4));
        addView(textView, flp);
        setClickable(false);
        setFocusable(false);
        // A new view is VISIBLE, so this switches it to INVISIBLE and stops the animation before
        // any pull happens.
        hideHeader();
    }

    @Override
    public void onContentViewBeginScroll() {

    }

    @Override
    public void onContentViewEndScroll() {

    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshStop() {

    }

    @Override
    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public void onContentViewScrollDistance(int distance, PullRefreshLayout.State state) {
        if (distance > 0) {
            showHeader();
        } else if (distance <= 0){
            hideHeader();
        }

        // Past the header height, or while refreshing, scaling stops and the children keep the
        // last scale set.
        if (distance > headerHeight || state == PullRefreshLayout.State.REFRESHING)
            return;

        // For example, with a header height of 120 px a pull of 60 px gives scale 0.5, and a pull
        // of 120 px gives full size.
        float scale = distance / (float) headerHeight;
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        textView.setScaleY(scale);
        textView.setScaleX(scale);
    }

    private void hideHeader() {
        // Guarded on the current visibility so the animation is stopped only on the change from
        // visible, not on every scroll event.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
            stopAnimation();
        }
    }

    private void showHeader() {
        // Likewise the animation starts only on the change to visible, so repeated positive
        // distances do not restart it.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            startAnimation();
        }
    }

    private void startAnimation() {
        animationDrawable.start();
    }

    private void stopAnimation() {
        animationDrawable.stop();
    }
}
