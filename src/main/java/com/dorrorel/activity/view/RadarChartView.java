/*
 * Draws a radar chart from a list of names and a parallel list of scores, both filled by addData.
 * The number of axes is the smaller of axisNumb and the score count, and pointOf places each axis
 * at an equal angle step, starting from the top. polygon joins one point per axis, placed either
 * at a fixed share of the radius for the web rings or at each score over axisMax. The setters and
 * addData only store values, so refreshView must be called to redraw.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorrorel.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Radar chart: one axis per named score, starting at the top and going clockwise, with the scores'
 * polygon over a web of axisTick rings (when gridding) scaled to axisMax.
 */
public class RadarChartView extends View {

    private final List<String> names = new ArrayList<>();
    private final List<Float> scores = new ArrayList<>();
    /**
     * Starts at 0, so nothing is drawn until it is set to 3 or more.
     */
    private int axisNumb;
    /**
     * Number of web rings; 0 or less draws none.
     */
    private int axisTick = 5;
    /**
     * Score that reaches the outer ring; 0 or less draws nothing.
     */
    private float axisMax = 5f;
    private boolean stroke;
    private boolean fillAndStroke;
    private boolean gridding;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChartView(Context context) {
        this(context, null);
    }

    public RadarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadarChartView, defStyleAttr, 0);
        gridPaint.setColor(array.getColor(R.styleable.RadarChartView_rcv_grid_color, 0xFFDDDDDD));
        areaPaint.setColor(array.getColor(R.styleable.RadarChartView_rcv_area_color, 0xFF3377FF));
        textPaint.setColor(array.getColor(R.styleable.RadarChartView_rcv_text_color, 0xFF666666));
        textPaint.setTextSize(array.getDimension(R.styleable.RadarChartView_rcv_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics())));
        array.recycle();
        gridPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the data: axis names and their scores, in the map's order. */
    public void addData(Map<String, Float> data) {
        names.clear();
        scores.clear();
        // The map's iteration order becomes the axis order, so a map with a fixed order, such as
        // LinkedHashMap, keeps the axes stable.
        for (Map.Entry<String, Float> entry : data.entrySet()) {
            names.add(entry.getKey());
            // A null score is drawn as 0, at the centre.
            scores.add(entry.getValue() == null ? 0f : entry.getValue());
        }
    }

    public void setAxisNumb(int axisNumb) {
        this.axisNumb = axisNumb;
    }

    public void setAxisTick(int axisTick) {
        this.axisTick = axisTick;
    }

    public void setAxisMax(float axisMax) {
        this.axisMax = axisMax;
    }

    /** Outlines the scores' polygon. */
    public void setStroke(boolean stroke) {
        this.stroke = stroke;
    }

    /** Fills the scores' polygon (translucent) besides outlining it. */
    public void setFillAndStrock(boolean fillAndStroke) {
        this.fillAndStroke = fillAndStroke;
    }

    /** Draws the rings and spokes of the web. */
    public void setGridding(boolean gridding) {
        this.gridding = gridding;
    }

    public void refreshView() {
        invalidate();
    }

    /** The point at share of the radius on axis i. */
    float[] pointOf(int i, float share, float cx, float cy, float radius) {
        // Angle -π/2 points up, and angles grow clockwise because screen y grows downward. With 4
        // axes, axis 1 lies at angle 0 (right) and axis 2 at π/2 (bottom).
        double angle = -Math.PI / 2 + 2 * Math.PI * i / Math.min(axisNumb, scores.size());
        return new float[]{(float) (cx + Math.cos(angle) * radius * share), (float) (cy + Math.sin(angle) * radius * share)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = Math.min(axisNumb, scores.size());
        // A polygon needs at least three axes, and polygon divides by axisMax.
        if (count < 3 || axisMax <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves room of two text heights around the web for the labels.
        float radius = Math.min(cx, cy) - textPaint.getTextSize() * 2;
        if (radius <= 0) return;
        if (gridding) {
            for (int tick = 1; tick <= axisTick; tick++) {
                // With axisTick 5, the rings sit at 0.2, 0.4, 0.6, 0.8 and 1 of the radius.
                canvas.drawPath(polygon(count, cx, cy, radius, null, tick / (float) axisTick), gridPaint);
            }
            for (int i = 0; i < count; i++) {
                float[] end = pointOf(i, 1f, cx, cy, radius);
                canvas.drawLine(cx, cy, end[0], end[1], gridPaint);
            }
        }
        Path area = polygon(count, cx, cy, radius, scores, 0);
        if (fillAndStroke) {
            areaPaint.setStyle(Paint.Style.FILL);
            // setAlpha changes the paint's colour, so the full colour is saved and restored for
            // the outline and the next draw.
            int color = areaPaint.getColor();
            areaPaint.setAlpha(0x55);
            canvas.drawPath(area, areaPaint);
            areaPaint.setColor(color);
        }
        // The outline is drawn when either flag is set; with both off, only the labels and, when
        // gridding, the web appear.
        if (stroke || fillAndStroke) {
            areaPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(area, areaPaint);
        }
        for (int i = 0; i < count; i++) {
            float[] label = pointOf(i, 1f, cx, cy, radius + textPaint.getTextSize());
            // Labels sit one text size outside the outer ring; adding a third of the size moves
            // the baseline down, so the text sits roughly centred on that point.
            canvas.drawText(names.get(i), label[0], label[1] + textPaint.getTextSize() / 3, textPaint);
        }
    }

    /** The polygon of the scores, or of a ring at share when scores is null. */
    private Path polygon(int count, float cx, float cy, float radius, List<Float> values, float share) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            // The share is clamped to 0..1: with axisMax 5, a score of 3.5 gives 0.7, and a score
            // of 6 is drawn on the outer ring.
            float s = values == null ? share : Math.max(0f, Math.min(1f, values.get(i) / axisMax));
            float[] p = pointOf(i, s, cx, cy, radius);
            if (i == 0) path.moveTo(p[0], p[1]);
            else path.lineTo(p[0], p[1]);
        }
        path.close();
        return path;
    }
}
