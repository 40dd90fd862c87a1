/*
 * A row of dot images that follows a ViewPager's current page. setViewPager counts the pages,
 * using the real count for a LoopPagerAdapter, builds one ImageView per page and registers a
 * listener that calls setSelected on each page selection. setSelected clamps the position, moves
 * the selected dot's transition name one slot toward the new position in indicatorTags, and then
 * rebuilds the row inside a delayed transition so the dots animate between bounds. The drawables
 * come from attributes, or from the theme through updateTheme.
 */
package com.dorrorel.lib.widgets.view.vp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.ChangeImageTransform;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager指示器
 *
 * <p/><seealso cref="R.styleable#ViewPagerIndicator"/>
 */
@SuppressWarnings("SuspiciousNameCombination")
public class ViewPagerIndicator extends LinearLayout {

    /**
     * One image per page, reused across rebuilds; their order stays fixed while indicatorTags is
     * reordered.
     */
    protected List<ImageView> mViews;

    /**
     * Pixel width and height of each dot; -1 means wrap content.
     */
    private int indicatorSize;

    private int indicatorSpace = 5;

    /**
     * Number of dots; taken from the attribute until setViewPager overwrites it with the page
     * count.
     */
    private int indicatorCount;

    /**
     * Transition names given to the dots by slot; a name moved to another slot makes the
     * transition match that dot with the one that held the name before, so it animates from the
     * old slot.
     */
    private List<String> indicatorTags;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private ViewPager mViewPager;

    /**
     * Slot last passed through setSelected, starting at 0; moveIndicator moves the tag from here.
     */
    private int selectedPosition;

    protected int mIndicatorDrawableResId;

    protected int mIndicatorSelectedDrawableResId;

    public ViewPagerIndicator(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Reloads the selected and normal drawables from the current theme and repaints the existing
     * dots by their selected flag.
     */
    public void updateTheme(Context context) {
        mIndicatorSelectedDrawableResId = ThemeUtil.getResourcesId(context, R.drawable.vp_indicator_selected, R.drawable.vp_indicator_selected);
        mIndicatorDrawableResId = ThemeUtil.getResourcesId(context, R.drawable.vp_indicator_normal, R.drawable.vp_indicator_normal);
        if (mViews != null && !mViews.isEmpty()) {
            for (ImageView view : mViews) {
                view.setImageResource(view.isSelected() ? mIndicatorSelectedDrawableResId : mIndicatorDrawableResId);
            }
        }
    }

    public void setViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // A loop adapter pads its pages, so the real count is used; the loop pager already
            // reports real positions to this listener.
            if (adapter instanceof LoopViewPager.LoopPagerAdapter) {
                indicatorCount = ((LoopViewPager.LoopPagerAdapter) adapter).getRealCount();
            } else {
                indicatorCount = adapter.getCount();
            }

            if (pageChangeListener == null) {
                pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        NBSActionInstrumentation.onPageSelectedEnter(position, this);
                        setSelected(position);
                        NBSActionInstrumentation.onPageSelectedExit();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                };
            }
            // Detaches from a previously bound pager so its page changes no longer move the dots.
            if (mViewPager != null && mViewPager != viewPager) {
                mViewPager.removeOnPageChangeListener(pageChangeListener);
            }
            mViewPager = viewPager;
            // Removing before adding stops a repeat call with the same pager from registering
            // twice.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            createIndicators(indicatorCount);
            // On a LoopViewPager, getCurrentItem already returns the real position.
            setSelected(viewPager.getCurrentItem());
        }
    }

    public void setSelected(int position) {
        // Started before updateIndicators re-adds the dots, so the transition captures the old
        // layout.
        TransitionManager.beginDelayedTransition(this,
                new TransitionSet().addTransition(new ChangeBounds()).addTransition(new ChangeImageTransform()));

        // Positions above indicatorCount become the last slot and negative positions become 0.
        if (position > indicatorCount) {
            position = indicatorCount - 1;
        } else if (position < 0) {
            position = 0;
        }
        moveIndicator(position);

        updateIndicators(position);

        selectedPosition = position;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Dots are built from the vpi_indicator_count attribute only when it is nonzero, so the
        // row appears before a pager is attached.
        if (indicatorCount == 0) {
            return;
        }
        createIndicators(indicatorCount);
        setSelected(0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);

            // -1 marks an unset size, which applyLayoutParams turns into wrap content.
            indicatorSize = a.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_indicator_size, -1);

            indicatorSpace = a.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpi_indicator_space, 5);

            indicatorCount = a.getInteger(R.styleable.ViewPagerIndicator_vpi_indicator_count, 0);

            mIndicatorDrawableResId = a.getResourceId(R.styleable.ViewPagerIndicator_vpi_indicator_drawable, 0);

            mIndicatorSelectedDrawableResId = a.getResourceId(R.styleable.ViewPagerIndicator_vpi_indicator_selected_drawable, 0);

            a.recycle();
        }
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Builds a fresh ImageView and tag per page; the old views leave the list but stay children
     * until updateIndicators removes all views.
     */
    private void createIndicators(int size) {
        if (mViews == null) {
            mViews = new ArrayList<>();
            indicatorTags = new ArrayList<>();
        } else {
            mViews.clear();
            indicatorTags.clear();
        }
        for (int i = 0; i < size; i++) {
            mViews.add(createIndicatorView());
            indicatorTags.add("ViewPagerIndicator" + i);
        }
    }

    private ImageView createIndicatorView() {
        ImageView iv = new ImageView(getContext());

        iv.setScaleType(ImageView.ScaleType.CENTER);

        iv.setImageResource(mIndicatorDrawableResId);

        return iv;
    }

    private void updateIndicators(int selected) {
        // The whole row is rebuilt each time so the transition sees the views with their new names
        // and params.
        removeAllViews();
        for (int i = 0, size = indicatorTags.size(); i < size; i++) {
            ImageView iv = mViews.get(i);
            applyLayoutParams(iv, i);
            boolean selecting = i == selected;
            iv.setSelected(selecting);
            iv.setImageResource(selecting ? mIndicatorSelectedDrawableResId : mIndicatorDrawableResId);
            TransitionManager.setTransitionName(iv, indicatorTags.get(i));
            addView(iv);
        }
    }

    private void applyLayoutParams(View child, int position) {
        // Params from an earlier rebuild are kept, so margins set then remain unless overwritten
        // below.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int size = indicatorSize == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : indicatorSize;
        if (lp == null) {
            lp = new LayoutParams(size, size);
        }
        lp.width = size;
        lp.height = size;
        // Outer dots get space only on their inner side: with 3 dots and 5 px spacing, dot 0 gets
        // right 5, dot 2 left 5 and dot 1 both. A single dot counts as first and gets only a right
        // margin.
        if (position == 0) {
            lp.rightMargin = indicatorSpace;
        } else if (position == indicatorCount - 1) {
            lp.leftMargin = indicatorSpace;
        } else {
            lp.leftMargin = lp.rightMargin = indicatorSpace;
        }
        child.setLayoutParams(lp);
    }

    private void moveIndicator(int position) {
        // Selecting the same slot leaves the names as they are.
        if (selectedPosition == position) {
            return;
        }

        // Keeps the stored slot inside the tag list before it is used as an index.
        if (selectedPosition > indicatorTags.size() - 1) {
            selectedPosition = indicatorTags.size() - 1;
        } else if (selectedPosition < 0) {
            selectedPosition = 0;
        }

        // The tag of the previously selected slot is taken out and put back one step toward the
        // target, or at the far end when wrapping between first and last.
        String tag = indicatorTags.remove(selectedPosition);

        int movePosition;
        // Wrap cases: going from slot 0 to the last slot puts the tag at the end, and from the
        // last slot to 0 puts it at the front. Otherwise it moves one step, so going from 1 to 3
        // puts the tag at index 2, not 3.
        if (selectedPosition == 0 && position == indicatorCount - 1) {
            movePosition = indicatorCount - 1;
        } else if (selectedPosition == indicatorCount - 1 && position == 0) {
            movePosition = 0;
        } else {
            movePosition = position > selectedPosition ? selectedPosition + 1 : selectedPosition - 1;
        }

        indicatorTags.add(movePosition, tag);
    }
}
