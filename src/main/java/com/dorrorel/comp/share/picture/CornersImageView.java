/*
 * Image view that clips its drawing to a rounded rectangle before the normal image drawing runs.
 * The corner radii are fixed at construction, so changing type afterwards has no effect.
 */
package com.dorrorel.comp.share.picture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角ImageView
 */
public class CornersImageView extends AppCompatImageView{

    public int type = TYPE_TOP_CORNER;
    public static final int TYPE_TOP_CORNER = 1;
    private float[] corners;

    public CornersImageView(Context context) {
        super(context);
        initCorners();
    }

    public CornersImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCorners();
    }

    public CornersImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCorners();
    }

    /**
     * Each constructor calls this after field initializers have run, so type is already 1 here and
     * corners is always set by the first branch.
     */
    private void initCorners() {
        if (type == TYPE_TOP_CORNER) {
            // Path.addRoundRect reads x and y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so only the two top corners get 10 pixel radii.
            corners = new float[]{10, 10, 10, 10, 0, 0, 0, 0};
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Path path = new Path();

        int width = this.getWidth();
        int height = this.getHeight();

        path.addRoundRect(new RectF(0, 0, width, height), corners, Path.Direction.CW);

        // The clip is set before super.onDraw, so the image is painted only inside the rounded
        // path.
        canvas.clipPath(path);

        super.onDraw(canvas);

    }


}
