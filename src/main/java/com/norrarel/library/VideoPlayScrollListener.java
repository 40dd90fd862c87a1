/*
 * Drives autoplay in a RecyclerView list of video items. While the list moves, it toggles covers
 * so only the leading playable item is uncovered. When scrolling settles, it starts that item and
 * stops the others. Both callbacks first call refreshVisibleState, which caches the visible range
 * and moves firstVisiblePosition onto the first holder implementing VideoPlayHolderInterface, so
 * later steps read that shared state. Nothing is toggled while the optional pull-refresh layout is
 * outside its NORMAL state. Once the last item is fully visible and playable, it takes over from
 * the leading item.
 */
package com.norrarel.library;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.BloodJarUtil;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class VideoPlayScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Preference key read with a default of true, so autoplay stays on unless the stored value is
     * false; it is checked again before the end-of-list start.
     */
    String autoPlayKey = "video_auto_play";
    /**
     * The constructor casts to this type, so passing any other layout manager throws
     * ClassCastException there.
     */
    private LinearLayoutManager layoutManager;
    private PullRefreshLayout refreshLayout;

    private int lastFullyVisiblePosition;
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * Set by refreshVisibleState and only meaningful while hasPlayableItem is true, because it
     * keeps its old view when no playable item is found.
     */
    private View currentItemView;
    private FragmentActivity activity;

    /**
     * Offset in dp that is converted with dp2px and subtracted from an item's window y before the
     * half-visible test.
     */
    private int topPadding = 56;

    private boolean hasPlayableItem = false;

    /**
     * Holder last chosen in onScrollStateChanged; it is only ever assigned non-null holders, so it
     * is never set back to null.
     */
    private RecyclerView.ViewHolder currentPlayHolder = null;
    private AbsFragment fragment;

    public VideoPlayScrollListener(RecyclerView.LayoutManager layoutManager, AbsFragment fragment) {
        this.layoutManager = (LinearLayoutManager) layoutManager;
        this.fragment = fragment;
    }

    public void setRefreshLayout(PullRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        // Exposure tracking is notified on every scroll, before the refresh-state check can return
        // early.
        ExposureTools.getInstance().onScrolled();
        if (refreshLayout != null && refreshLayout.getState() != PullRefreshLayout.State.NORMAL) {
            return;
        }
        // Must run first: it moves firstVisiblePosition onto the first playable holder, and every
        // lookup below uses that position.
        refreshVisibleState(rv);
        if (!hasPlayableItem || currentItemView == null) {
            return;
        }

        // Example with a 600 px item and a padding that converts to 168 px: a top at y -100 gives
        // -100 - 168 + 600 = 332 > 300, so the item counts as visible; a top at -150 gives 282, so
        // the else branch runs.
        int[] location = new int[2];
        currentItemView.getLocationInWindow(location);
        int measuredHeight = currentItemView.getMeasuredHeight();
        // more than half of the item is visible below the top padding
        if ((location[1] - DimenExtensionKt.dp2px(topPadding) + measuredHeight) > (measuredHeight / 2)) {
            // The leading item is still dominant: uncover it and cover every later visible
            // playable holder, without starting or stopping playback here.
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(firstVisiblePosition);
            if (holder instanceof VideoPlayHolderInterface) {
                VideoPlayHolderInterface videoPlayHolderInterface = (VideoPlayHolderInterface) holder;

                videoPlayHolderInterface.onHideCover();
            }

            for (int i = firstVisiblePosition + 1; i <= lastVisiblePosition; i++) {
                holder = rv.findViewHolderForAdapterPosition(i);
                if (holder instanceof VideoPlayHolderInterface) {
                    VideoPlayHolderInterface videoPlayHolderInterface = (VideoPlayHolderInterface) holder;
                    videoPlayHolderInterface.onShowCover();
                }
            }
        } else {
            // The leading item has mostly moved above the padding: cover and stop it, and uncover
            // only the very next position if that holder is playable.
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(firstVisiblePosition);
            if (holder instanceof VideoPlayHolderInterface) {
                VideoPlayHolderInterface videoPlayHolderInterface = (VideoPlayHolderInterface) holder;
                videoPlayHolderInterface.onShowCover();

                videoPlayHolderInterface.stopPlay();
            }

            RecyclerView.ViewHolder nextHolder = rv.findViewHolderForAdapterPosition(firstVisiblePosition + 1);
            if (nextHolder instanceof VideoPlayHolderInterface) {
                VideoPlayHolderInterface videoPlayHolderInterface = (VideoPlayHolderInterface) nextHolder;
                videoPlayHolderInterface.onHideCover();
            }
        }

        // At the end of the list the last item wins when it is playable: every playable holder
        // before it is stopped and covered, then it alone is uncovered. The cast at the end relies
        // on the instanceof check above, since both look up lastVisiblePosition.
        if (rv.getAdapter() != null && (lastFullyVisiblePosition == rv.getAdapter().getItemCount() - 1)) {
            RecyclerView.ViewHolder lastItemHolder = rv.findViewHolderForAdapterPosition(lastVisiblePosition);
            if (!(lastItemHolder instanceof VideoPlayHolderInterface)) {
                return;
            }
            VideoPlayHolderInterface videoPlayHolderInterface = null;
            for (int i = firstVisiblePosition; i <= lastFullyVisiblePosition - 1; i++) {
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
                if (holder instanceof VideoPlayHolderInterface) {
                    videoPlayHolderInterface = (VideoPlayHolderInterface) holder;
                    videoPlayHolderInterface.stopPlay();
                    videoPlayHolderInterface.onShowCover();
                }
            }
            videoPlayHolderInterface = (VideoPlayHolderInterface) rv.findViewHolderForAdapterPosition(lastVisiblePosition);
            videoPlayHolderInterface.onHideCover();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);
        // Work happens only once scrolling settles to idle.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        // Skipped while the hosting fragment is not resumed or autoplay is off; a null fragment
        // counts as resumed.
        if (fragment == null || fragment.isResumed()) {
            if (!SharePreferenceUtil.getBooleanValue(XcarKt.sGetApplicationContext(), autoPlayKey, true)) {
                return;
            }
        } else {
            return;
        }

        if (activity != null) {
            BloodJarUtil.open(activity, false);
        }

        // Unlike onScrolled, the cached positions are refreshed before the pull-refresh check, so
        // they stay current even when the method returns there.
        refreshVisibleState(rv);
        if (refreshLayout != null && refreshLayout.getState() != PullRefreshLayout.State.NORMAL) {
            return;
        }

        // Start of the range to stop. It stays at the first playable position when no item passes
        // the test, so every visible playable holder gets stopped.
        int needStopFirstPosition = firstVisiblePosition;
        RecyclerView.ViewHolder lastHolder = null;

        int[] location = new int[2];
        // The first playable holder passing the half-visible test becomes the candidate, and
        // earlier ones that fail are stopped along the way. Off Wi-Fi the method returns right
        // after recording currentPlayHolder, so nothing else is stopped or started and the
        // end-of-list step is skipped.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder instanceof VideoPlayHolderInterface) {
                holder.itemView.getLocationInWindow(location);
                int measuredHeight = holder.itemView.getMeasuredHeight();
                if ((location[1] - DimenExtensionKt.dp2px(topPadding) + measuredHeight) > (measuredHeight / 2)) {
                    currentPlayHolder = holder;

                    if (!NetworkUtils.isWifiConnected()) {
                        return;
                    }
                    needStopFirstPosition = i + 1;
                    lastHolder = holder;
                    break;
                } else {
                    VideoPlayHolderInterface videoPlayHolderInterface = (VideoPlayHolderInterface) holder;
                    videoPlayHolderInterface.stopPlay();
                }
            }
        }

        // Stops every playable holder after the candidate. Example: with positions 3 to 6 visible
        // and the candidate at 4 on Wi-Fi, positions 5 and 6 are stopped and 4 is started next.
        for (int i = needStopFirstPosition; i <= lastVisiblePosition; i++) {
            RecyclerView.ViewHolder stopHolder = rv.findViewHolderForAdapterPosition(i);
            if (stopHolder instanceof VideoPlayHolderInterface) {
                VideoPlayHolderInterface videoPlayHolderInterface = (VideoPlayHolderInterface) stopHolder;
                videoPlayHolderInterface.stopPlay();
            }
        }

        if (lastHolder != null) {
            VideoPlayHolderInterface videoPlayHolderInterface = (VideoPlayHolderInterface) lastHolder;
            videoPlayHolderInterface.startPlay();
        }


        // If the last item is fully visible and playable, it replaces the candidate: it is
        // uncovered and recorded, and on Wi-Fi the earlier candidate is stopped before the last
        // item starts. Off Wi-Fi it is only uncovered.
        if (rv.getAdapter() != null && (lastFullyVisiblePosition == rv.getAdapter().getItemCount() - 1)) {

            VideoPlayHolderInterface videoPlayHolderInterface;
            RecyclerView.ViewHolder lastHolder2 = rv.findViewHolderForAdapterPosition(lastVisiblePosition);
            if (lastHolder2 instanceof VideoPlayHolderInterface) {
                if (!SharePreferenceUtil.getBooleanValue(XcarKt.sGetApplicationContext(), autoPlayKey, true)) {
                    return;
                }

                videoPlayHolderInterface = (VideoPlayHolderInterface) lastHolder2;
                videoPlayHolderInterface.onHideCover();
                currentPlayHolder = lastHolder2;

                if (NetworkUtils.isWifiConnected()) {
                    if (lastHolder != null && lastHolder != lastHolder2) {
                        ((VideoPlayHolderInterface) lastHolder).stopPlay();
                    }
                    videoPlayHolderInterface.startPlay();
                }
            }
        }
    }


    /**
     * Reads the first, last and last completely visible positions, then scans the visible range
     * for the first playable holder and caches its view. If none is found, hasPlayableItem becomes
     * false and firstVisiblePosition keeps the layout manager's value.
     */
    private void refreshVisibleState(RecyclerView rv) {
        lastFullyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder instanceof VideoPlayHolderInterface) {
                firstVisiblePosition = i;
                currentItemView = holder.itemView;
                hasPlayableItem = true;
                return;
            }
        }
        hasPlayableItem = false;
    }

    /**
     * Returns the holder last chosen to play, or null before any idle pass has chosen one.
     */
    public RecyclerView.ViewHolder getCurrentPlayHolder() {
        return currentPlayHolder;
    }

    public static final int HEIGHT_LEVEL_1 = 98;
    public static final int HEIGHT_LEVEL_2 = 112;
    public static final int HEIGHT_LEVEL_3 = 156;

}
