/*
 * A ViewPager that pages in a loop and can advance by itself. LoopPagerAdapter pads n real pages
 * with one extra page at each end, so the count is n+2, raw positions 1..n hold the real pages and
 * 0 and n+1 hold edge copies. setCurrentItem and getCurrentItem shift by one to convert between
 * real and raw positions, and an internal listener translates raw positions before passing them on
 * to the listeners added here. Once scrolling stops on an edge copy, it jumps without animation to
 * the real twin. Auto-play posts a runnable that advances one page every interval milliseconds,
 * and onPaused and onResume stop and restart it.
 */
package com.dorrorel.lib.widgets.view.vp;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorrorel.lib.widgets.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoopViewPager extends ViewPager {
    /**
     * Listeners added by callers; they receive real positions, not raw ones. Null entries are
     * removed while iterating.
     */
    private List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();

    /**
     * Single internal listener attached to the base ViewPager; it is created on the first
     * setAdapter and reused afterwards.
     */
    private OnPageChangeListener pageChangeListener;

    private OnDataSetChangeListener dataSetChangeListener;

    /**
     * True while the last onPageScrolled reported a nonzero offset; onInterceptTouchEvent then
     * claims touch events.
     */
    private boolean scrolling;

    /**
     * Jump to a real page posted after an edge copy settles; a newer jump cancels an older one
     * still queued.
     */
    private Runnable pendingScroll;

    /**
     * Auto-play delay in milliseconds, also used to restart the countdown after a page is
     * selected.
     */
    private int interval = 3000;

    private boolean autoPlayEnable;

    /**
     * Set by onPaused when it stopped running auto-play, so onResume knows to restart it.
     */
    private boolean resumeAutoPlay;

    /**
     * Non-null once auto-play has started; startAutoPlay schedules nothing new while it is set, so
     * only one chain of posts runs.
     */
    private Runnable autoPlayRunnable;

    public LoopViewPager(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoopViewPager);

            autoPlayEnable = a.getBoolean(R.styleable.LoopViewPager_lvp_auto_play, false);

            a.recycle();
        }
    }

    /**
     * Takes effect at the next post; a post already queued keeps its old delay.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Kept in this list rather than on the base ViewPager, so callers hear only the positions
        // translated by the internal listener.
        pageChangeListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    /**
     * Attaches the adapter, installs the internal listener on the base pager, shows the first real
     * page and starts auto-play if it is enabled.
     */
    public void setAdapter(final LoopPagerAdapter adapter) {
        super.setAdapter(adapter);
        adapter.setDataSetChangeListener(dataSetChangeListener);
        // The internal listener is created once. Its onPageSelected reads the count of the
        // current adapter.
        if (pageChangeListener == null) {
            pageChangeListener = new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    // Raw positions: for n real pages the count is n+2 and last is n+1.
                    final int count = getAdapter().getCount();
                    final int last = count - 1;
                    // Edge copies report the real page they stand for: raw 0 stands for the last
                    // real page (last-2) and raw last for the first (0). For 3 real pages last is
                    // 4, so raw 0 reports 2 and raw 4 reports 0.
                    if (position == 0 || position == last) {
                        if (position == 0) {
                            for (Iterator<OnPageChangeListener> it = pageChangeListeners.iterator(); it.hasNext(); ) {
                                OnPageChangeListener listener = it.next();
                                if (listener != null) {
                                    // With one real page there is no padding and last is 0, so
                                    // position 0 is reported as 0 instead of last-2.
                                    if (last > 0) {
                                        listener.onPageSelected(last - 2);
                                    } else {
                                        listener.onPageSelected(0);
                                    }
                                } else {
                                    it.remove();
                                }
                            }
                        } else {
                            for (Iterator<OnPageChangeListener> it = pageChangeListeners.iterator(); it.hasNext(); ) {
                                OnPageChangeListener listener = it.next();
                                if (listener != null) {
                                    listener.onPageSelected(0);
                                } else {
                                    it.remove();
                                }
                            }
                        }
                    } else {
                        for (Iterator<OnPageChangeListener> it = pageChangeListeners.iterator(); it.hasNext(); ) {
                            OnPageChangeListener listener = it.next();
                            if (listener != null) {
                                // Middle pages shift down by one: raw 2 is real page 1.
                                listener.onPageSelected(position - 1);
                            } else {
                                it.remove();
                            }
                            // Restarting the delay pushes the next automatic move a full interval
                            // past this selection; it sits inside the loop, so it only runs when
                            // at least one listener is registered.
                            if (autoPlayRunnable != null) {
                                removeCallbacks(autoPlayRunnable);
                                postDelayed(autoPlayRunnable, interval);
                            }
                        }
                    }
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // The edge correction waits until the pager comes to rest, so the jump happens
                    // after the swipe animation has finished.
                    if (state == SCROLL_STATE_IDLE) {
                        PagerAdapter adapter = getAdapter();

                        if (adapter instanceof LoopPagerAdapter) {
                            LoopPagerAdapter loopAdapter = (LoopPagerAdapter) adapter;
                            // A single page has no edge copies to correct, and listeners get no
                            // idle notice in this case.
                            if (loopAdapter.single()) {
                                return;
                            }
                            // Reads the raw index through super, since this class's getCurrentItem
                            // subtracts one.
                            int actualItem = LoopViewPager.super.getCurrentItem();

                            int lastItem = adapter.getCount() - 1;

                            if (actualItem == 0 || actualItem == lastItem) {
                                // Raw 0 goes to raw count-2, the last real page, and raw count-1
                                // goes to raw 1, the first. With 3 real pages, 0 goes to 3 and 4
                                // goes to 1.
                                int goToItem = actualItem == 0 ? adapter.getCount() - 2 : 1;

                                if (pendingScroll != null) {
                                    removeCallbacks(pendingScroll);
                                }

                                // Posted to run after the current callback returns; an earlier
                                // pending jump was cancelled just above, so only the latest target
                                // applies.
                                pendingScroll = new ScrollToPositionRunnable(goToItem);
                                post(pendingScroll);
                            } else {
                                // Idle is passed on only when settling on a real page; dragging
                                // and settling states are never passed on.
                                if (pageChangeListeners.size() > 0) {
                                    for (Iterator<OnPageChangeListener> it = pageChangeListeners.iterator(); it.hasNext(); ) {
                                        OnPageChangeListener listener = it.next();
                                        if (listener != null) {
                                            listener.onPageScrollStateChanged(state);
                                        } else {
                                            it.remove();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    PagerAdapter current = getAdapter();
                    int realPosition = position;
                    if (current instanceof LoopPagerAdapter && !((LoopPagerAdapter) current).single()) {
                        int last = current.getCount() - 1;
                        // Same mapping as onPageSelected: for 3 real pages, raw 0 gives 2, raw 4
                        // gives 0 and raw 2 gives 1. A single page passes through unchanged.
                        realPosition = position == 0 ? last - 2 : (position == last ? 0 : position - 1);
                    }
                    for (Iterator<OnPageChangeListener> it = pageChangeListeners.iterator(); it.hasNext(); ) {
                        OnPageChangeListener listener = it.next();
                        if (listener != null) {
                            listener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                        } else {
                            it.remove();
                        }
                    }
                    // Any fractional offset means a page is between positions.
                    scrolling = positionOffset != 0;
                }
            };
        }
        // Removed before adding so that repeated setAdapter calls do not register the internal
        // listener twice.
        super.removeOnPageChangeListener(pageChangeListener);
        super.addOnPageChangeListener(pageChangeListener);

        // Real position 0, which setCurrentItem maps to raw 1.
        setCurrentItem(0);

        startAutoPlay();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a page sits between positions, the pager claims the gesture even where the base
        // logic would leave it to a child.
        return scrolling || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * Converts a real position to a raw one for a padded adapter: real i becomes raw i+1, but a
     * request for raw count-1 becomes raw 1. Auto-play on real 2 of 3 asks for 3, which becomes
     * raw 4, the copy of the first page; once idle, the pager jumps to raw 1.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        PagerAdapter adapter = getAdapter();

        if (adapter instanceof LoopPagerAdapter) {
            LoopPagerAdapter loopAdapter = (LoopPagerAdapter) adapter;

            if (!loopAdapter.single()) {
                if (item == adapter.getCount() - 1) {
                    item = 1;
                } else if (!loopAdapter.single()) {
                    item++;
                }
            }
        }

        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Raw minus one; on an edge copy this gives -1 (raw 0) or n (raw n+1) until the jump after
     * idle lands.
     */
    @Override
    public int getCurrentItem() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopPagerAdapter && !((LoopPagerAdapter) adapter).single()) {
            return super.getCurrentItem() - 1;
        }
        return super.getCurrentItem();
    }

    /**
     * Jumps to a raw position without animation, calling the base setCurrentItem so this class's
     * real-to-raw shift is skipped.
     */
    class ScrollToPositionRunnable implements Runnable {
        private int position;

        public ScrollToPositionRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            LoopViewPager.super.setCurrentItem(position, false);
        }
    }

    /**
     * Starting only happens if an adapter with more than one real page is already set; otherwise
     * setAdapter starts it later.
     */
    public void setAutoPlayEnable(boolean autoPlayEnable) {
        this.autoPlayEnable = autoPlayEnable;
        if (this.autoPlayEnable) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public boolean isAutoPlayEnable() {
        return autoPlayEnable;
    }

    /**
     * Restarts only auto-play that onPaused stopped; a pager paused with nothing scheduled stays
     * still.
     */
    public void onResume() {
        if (autoPlayEnable && resumeAutoPlay) {
            startAutoPlay();
            resumeAutoPlay = false;
        }
    }

    /**
     * Dropping the runnable lets startAutoPlay build and post a fresh one on resume.
     */
    public void onPaused() {
        if (autoPlayEnable && autoPlayRunnable != null) {
            removeCallbacks(autoPlayRunnable);
            autoPlayRunnable = null;
            resumeAutoPlay = true;
        }
    }

    private void startAutoPlay() {
        if (autoPlayEnable) {
            // With one real page there is nothing to cycle through, so no runnable is posted.
            if (getAdapter() instanceof LoopPagerAdapter && ((LoopPagerAdapter) getAdapter()).getRealCount() > 1) {
                if (autoPlayRunnable == null) {
                    autoPlayRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Each run moves to the next real page with animation and then posts
                            // itself again, which forms the repeating cycle; if the move throws,
                            // the repost is skipped.
                            try {
                                setCurrentItem(getCurrentItem() + 1, true);
                                postDelayed(autoPlayRunnable, interval);
                            } catch (Exception e) {
                            }
                        }
                    };
                    postDelayed(autoPlayRunnable, interval);
                }
            }
        }
    }

    /**
     * Also clears resumeAutoPlay so a later onResume won't restart auto-play that was turned off.
     */
    private void stopAutoPlay() {
        removeCallbacks(autoPlayRunnable);
        autoPlayRunnable = null;
        resumeAutoPlay = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface OnDataSetChangeListener {
        void onDataSetChanged();
    }

    /**
     * Adapter that pads the real pages for looping. Subclasses supply the n real fragments through
     * getFragment(0..n-1), the copy at raw 0 through getPreFragment(getPreItem()) and the copy at
     * raw n+1 through getSuffixFragment(getSuffixItem()); the pager treats raw 0 as the last real
     * page and raw n+1 as the first.
     */
    public static abstract class LoopPagerAdapter<T> extends FragmentStatePagerAdapter {
        private OnDataSetChangeListener dataSetChangeListener;

        public LoopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Private to this class, so LoopViewPager.setAdapter is the only caller.
         */
        private void setDataSetChangeListener(OnDataSetChangeListener listener) {
            dataSetChangeListener = listener;
        }

        public abstract Fragment getFragment(int position);

        @Override
        public Fragment getItem(int position) {
            if (single()) {
                return getFragment(position);
            } else {
                // For 3 real pages: raw 0 is the pre copy, raw 4 the suffix copy, and raw 1..3 are
                // real pages 0..2.
                if (position == 0) {
                    return getPreFragment(getPreItem());
                } else if (position == getCount() - 1) {
                    return getSuffixFragment(getSuffixItem());
                } else {
                    return getFragment(position - 1);
                }
            }
        }

        @Override
        public int getCount() {
            if (single()) {
                return getRealCount();
            } else {
                return getRealCount() + 2;
            }
        }

        /**
         * Zero or one real page turns padding off, so raw and real positions are the same.
         */
        public boolean single() {
            return getRealCount() <= 1;
        }

        public abstract T getPreItem();

        public abstract T getSuffixItem();

        public abstract Fragment getPreFragment(T object);

        public abstract Fragment getSuffixFragment(T object);

        public abstract int getRealCount();

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Tells the pager-side listener after the base adapter has handled the change.
            if (dataSetChangeListener != null) {
                dataSetChangeListener.onDataSetChanged();
            }
        }
    }
}
