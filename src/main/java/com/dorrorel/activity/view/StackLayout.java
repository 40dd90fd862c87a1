/*
 * A ViewGroup that places its children left to right in one row, each shifted by its horizontal
 * margins, with every top at the top padding. Measuring runs in two stages. First every child is
 * measured against the full parent spec, and the row is sized from the summed widths and the
 * tallest child. If the children then overflow the inner width, they are re-measured from the last
 * one backwards: trailing children keep their widths while they fit, the first that does not fit
 * gets the remaining width, and every earlier child gets zero width. onLayout then places children
 * by these measured widths.
 */
package com.dorrorel.activity.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StackLayout extends ViewGroup {

    public StackLayout(Context context) {
        super(context);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StackLayout(Context context, AttributeSet attrs,
                       int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Measure once to sum the child widths and find the tallest child.
        int childWidthSum = 0, childHeightMax = 0;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // No width is counted as used by siblings, so each child may take the whole width, and
            // the first-pass sum can exceed what the parent allows.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            LayoutParams params = (LayoutParams) child.getLayoutParams();
            childWidthSum += child.getMeasuredWidth() + params.leftMargin + params.rightMargin;

            if (childHeightMax < child.getMeasuredHeight()) {
                childHeightMax = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            }
        }


        int width, height;

        // EXACTLY takes the given size, AT_MOST caps the padded child sum at that size, and
        // UNSPECIFIED or any other mode uses the padded child sum.
        switch (widthMode) {
            default:
            case MeasureSpec.UNSPECIFIED:
                width = childWidthSum + getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(MeasureSpec.getSize(widthMeasureSpec), childWidthSum + getPaddingLeft() + getPaddingRight());
                break;
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }

        // Height is resolved the same way from the tallest child and the vertical padding.
        switch (heightMode) {
            default:
            case MeasureSpec.UNSPECIFIED:
                height = childHeightMax + getPaddingTop() + getPaddingBottom();
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(MeasureSpec.getSize(heightMeasureSpec), childHeightMax + getPaddingTop() + getPaddingBottom());
                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        setMeasuredDimension(width, height);

        // Measure again, shrinking children from the end when they do not fit the parent width.
        int parentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childCount2 = getChildCount();
        int childWidthSum2 = 0;

        for (int i = 0; i < childCount2; i++) {
            final View child = getChildAt(i);
            childWidthSum2 += child.getMeasuredWidth();
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            childWidthSum2 += params.leftMargin + params.rightMargin;
        }

        // Example: parentWidth 300 and three children 100, 150 and 120 wide with no margins sum to
        // 370. Walking back, 120 fits (used 120) and 150 fits (used 270). The first child then
        // overflows and is re-measured to 300 - 270 = 30.
        if (childWidthSum2 > parentWidth) {
            int widthSum = 0;
            int marginSum = 0;
            boolean secondChild = false;
            // Walking from the last child backwards gives trailing children priority for space.
            for (int i = childCount2 - 1; i >= 0; i--) {
                View childAt = getChildAt(i);
                widthSum += childAt.getMeasuredWidth();
                LayoutParams params = (LayoutParams) childAt.getLayoutParams();
                marginSum += params.leftMargin + params.rightMargin;
                if (widthSum + marginSum > parentWidth) {
                    if (!secondChild) {
                        // marginSum here holds the widths and margins of the children that fit
                        // plus this child's margins, so this child gets exactly the space that
                        // remains; its height stays at its earlier measured value.
                        childAt.measure(MeasureSpec.makeMeasureSpec(parentWidth - marginSum, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(childAt.getMeasuredHeight(), MeasureSpec.EXACTLY));
                        secondChild = true;
                    } else {
                        // widthSum is not reset after the first overflow, so every child before
                        // that one keeps overflowing and is collapsed to zero width.
                        childAt.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(childAt.getMeasuredHeight(), MeasureSpec.EXACTLY));
                    }
                } else {
                    // A fitting child folds its width into marginSum, which from here on holds all
                    // space taken by the children already walked, and widthSum restarts at zero.
                    marginSum = widthSum + marginSum;
                    widthSum = 0;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = getPaddingTop();
        int childLeft = getPaddingLeft();

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // The child starts after its left margin and spans its measured width. Top margins are
            // not added, so every child's top is the top padding.
            int childRight = childLeft + params.leftMargin + child.getMeasuredWidth();
            int childBottom = childTop + child.getMeasuredHeight();

            child.layout(childLeft + params.leftMargin, childTop, childRight, childBottom);

            // Gone children take no horizontal space
            if (child.getVisibility() != GONE) {
                childLeft = childRight + params.rightMargin;
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new StackLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only StackLayout.LayoutParams pass; the framework converts other params through
        // generateLayoutParams(ViewGroup.LayoutParams), which keeps the casts in onMeasure and
        // onLayout valid.
        return p instanceof StackLayout.LayoutParams;
    }

    /**
     * Carries the margins that onMeasure and onLayout read from each child.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
