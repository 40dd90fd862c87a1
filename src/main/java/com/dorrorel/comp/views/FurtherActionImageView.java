/*
 * Image view that shows one of two drawables, set by faiv_src and faiv_src_night, according to
 * ThemeUtil.THEME. The image is chosen once during construction, so after a theme change the owner
 * must call dayOrNight again to swap it.
 */
package com.dorrorel.comp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dorrorel.comp.theme.ThemeUtil;

public class FurtherActionImageView extends AppCompatImageView {
    private int dayResId;
    private int nightResId;

    public FurtherActionImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public FurtherActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FurtherActionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Without attributes, as with the code-only constructor, both ids stay 0.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FurtherActionImageView);
            dayResId = typedArray.getResourceId(R.styleable.FurtherActionImageView_faiv_src, 0);
            nightResId = typedArray.getResourceId(R.styleable.FurtherActionImageView_faiv_src_night, 0);
            typedArray.recycle();
        }

        // The layout preview always shows the day image.
        if (isInEditMode()) {
            setImageResource(dayResId);
        } else {
            dayOrNight();
        }
    }

    /**
     * Any THEME other than DAY shows the night image.
     */
    public void dayOrNight() {
        if (ThemeUtil.THEME == ThemeUtil.Theme.DAY) {
            setImageResource(dayResId);
        } else {
            setImageResource(nightResId);
        }
    }
}
