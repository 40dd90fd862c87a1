/*
 * Compound item that inflates fav_item and shows an icon with a label. Its width is sized so that
 * itemCount items share the screen width minus an excluded padding. Attributes give separate day
 * and night icons and text colors, and dayOrNight picks between them from the static
 * ThemeUtil.THEME. dayOrNight runs at the end of construction and must be called again after the
 * theme changes. The enabled state is passed down to the icon and label so their state-based
 * drawables and colors follow it.
 */
package com.dorrorel.comp.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;

public class FurtherActionItem extends FrameLayout {
    private ImageView icon;
    private TextView titleView;

    private int dayIconRes;
    private int nightIconRes;
    /**
     * Number of items that split the width: 5 unless fai_item_count says otherwise. It is used as
     * a divisor, so it must be nonzero.
     */
    private int itemCount = 5;

    private ColorStateList nightTextColor;
    private ColorStateList dayTextColor;

    private String label;
    private int textSize;

    public FurtherActionItem(Context context) {
        super(context);
        initView(context, null);
    }

    public FurtherActionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FurtherActionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FurtherActionItem(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.fav_item, this);
        icon = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.text);

        // A value of 0 means the attribute was absent, and the icon then keeps the layout's own
        // size.
        int iconSize = 0;
        int padding = 0;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FurtherActionItem);
            dayIconRes = typedArray.getResourceId(R.styleable.FurtherActionItem_fai_src, 0);
            nightIconRes = typedArray.getResourceId(R.styleable.FurtherActionItem_fai_src_night, 0);
            dayTextColor = typedArray.getColorStateList(R.styleable.FurtherActionItem_fai_text_color);
            nightTextColor = typedArray.getColorStateList(R.styleable.FurtherActionItem_fai_text_color_night);
            label = typedArray.getString(R.styleable.FurtherActionItem_fai_text);
            textSize = typedArray.getDimensionPixelSize(R.styleable.FurtherActionItem_fai_text_size, 0);
            itemCount = typedArray.getInteger(R.styleable.FurtherActionItem_fai_item_count, 5);
            padding = typedArray.getDimensionPixelSize(R.styleable.FurtherActionItem_fai_exclude_padding, 0);
            iconSize = typedArray.getDimensionPixelSize(R.styleable.FurtherActionItem_fai_icon_size, 0);
            typedArray.recycle();
        }

        if (label != null)
            titleView.setText(label);

        // getDimensionPixelSize already returned pixels, hence COMPLEX_UNIT_PX; a value of 0 keeps
        // the layout's text size.
        if (textSize != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        int width;
        // The layout preview uses a fixed 77.4dp width instead of the screen width.
        if (isInEditMode()) {
            width = DimenExtensionKt.dp2px(77.4f);
        } else {
            int screenWidth = ContextExtensionKt.getScreenWidth(getContext());
            // Integer division: a 1080px screen with 60px of excluded padding and 5 items gives
            // (1080 - 60) / 5 = 204px per item.
            width = (screenWidth - padding) / itemCount;
        }

        View content = findViewById(R.id.content);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        // If the inflated content view has no layout params yet, new ones are created; the width
        // is set either way.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = width;
        content.setLayoutParams(lp);

        if (iconSize != 0) {
            android.view.ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            }
            // Width and height both become iconSize, so the icon is square.
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            icon.setLayoutParams(layoutParams);
        }

        // Runs last, once the child views and attribute values are in place.
        dayOrNight();
    }

    /**
     * A text color attribute that is not set keeps the layout's color, since
     * setTextColor(ColorStateList) throws on null.
     */
    public void dayOrNight() {
        if (ThemeUtil.THEME == ThemeUtil.Theme.DAY) {
            icon.setImageResource(dayIconRes);
            if (dayTextColor != null)
                titleView.setTextColor(dayTextColor);
        } else {
            icon.setImageResource(nightIconRes);
            if (nightTextColor != null)
                titleView.setTextColor(nightTextColor);
        }
    }

    @Override
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);

        // These null checks cover any call made before initView has assigned the child views.
        if (icon != null)
            icon.setEnabled(isEnable);

        if (titleView != null)
            titleView.setEnabled(isEnable);
    }

}
