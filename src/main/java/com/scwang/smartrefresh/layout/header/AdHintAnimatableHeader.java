/*
 * A pull-to-refresh header that inflates a layout with a label, a title and an image playing a
 * frame animation. While the header moves, the animation is started if it is not already running,
 * and it is stopped on release. isShowHint switches the label on or off and sets the title text,
 * using a string resource when the hint is empty.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class AdHintAnimatableHeader extends InternalAbstract implements RefreshHeader {

    private TextView labelView;
    private TextView titleView;
    private ImageView loadingImage;
    private AnimationDrawable loadingDrawable;
    /**
     * Read only by the constructor; isShowHint does not update it.
     */
    private boolean hintVisible = false;

    //<editor-fold desc="view">
    public AdHintAnimatableHeader(Context context) {
        this(context, null);
    }

    public AdHintAnimatableHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdHintAnimatableHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_ad_pull_refresh_view, this);

        labelView =  findViewById(R.id.tv_label);
        titleView = findViewById(R.id.tv_title);
        loadingImage = findViewById(R.id.widgets_loading_view);
        // A layout image with no drawable leaves this null, and the later isRunning and stop calls
        // would then throw.
        loadingDrawable = (AnimationDrawable) loadingImage.getDrawable();

        setHintStatus(hintVisible);
    }

    /**
     * Only the label is toggled; the title stays visible.
     */
    private void setHintStatus(boolean visiable) {
        labelView.setVisibility(visiable ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // loadingDrawable is also assigned in the constructor, and onReleased and onMoving
        // dereference it. The cast throws if the image's drawable is not an AnimationDrawable.
        loadingDrawable = (AnimationDrawable) loadingImage.getDrawable();
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
        super.onReleased(refreshLayout, headerHeight, maxDragHeight);
        // Stopping here means the animation starts again on the next onMoving.
        loadingDrawable.stop();
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
        // onMoving fires on every drag frame, so without this check start would be called over and
        // over.
        if (!loadingDrawable.isRunning()) {
            loadingDrawable.start();
        }
    }


    /**
     * Only delegates to the parent.
     */
    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
    }

    /**
     * 设置当前的拉刷新状态是否需要显示提示
     * @param hint 提示文案显示的内容，当显示时才有效
     */
    public void isShowHint(boolean show, String hint) {
        // The title is updated on every call, even when show is false; for example,
        // isShowHint(false, null) hides the label and sets the title to the default string.
        setHintStatus(show);
        titleView.setText(TextUtils.isEmpty(hint) ? getContext().getResources().getString(R.string.widgets_refresh_text) : hint);
    }
}
