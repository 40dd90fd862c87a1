/*
 * Drives inline video playback in a scrolling list. On each scroll it finds the first visible
 * VideoHolderInterface row and swaps covers so that only a row mostly shown below a top offset
 * shows video. When the list's end is fully visible, only the last video stays uncovered. When
 * scrolling goes idle, the host fragment is resumed or absent, and no pull-to-refresh is running,
 * it starts the first well-visible video if auto-play is on and Wi-Fi is connected. It then stops
 * the others and applies the same last-item rule. Both passes read the positions that
 * updateVisibleVideo stores, so it runs first in each.
 */
package com.dorrorel.activity.ui.xbb.inter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.norrarel.library.inter.VideoHolderInterface;
import com.dorrorel.activity.ui.articles.ArticleRecommendFragment;
import com.dorrorel.activity.ui.articles.holder.XTVInfoListVideoHolder;
import com.dorrorel.activity.ui.articles.holder.XtvVideoHolder;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.xbb.viewholder.XbbRecommenVideoHolder;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.ExposureTools;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.holder.FeedVideoHolder;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class XbbVideoListScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;
    /**
     * Refreshed by updateVisibleVideo. Afterwards firstVisiblePos points at the first visible
     * video row, not at the first visible row.
     */
    private int firstVisiblePos, lastVisiblePos;
    private View currentItemView;
    /**
     * Measured in dp and used only by the cover check in onScrolled. onScrollStateChanged uses
     * fixed offsets chosen by holder type instead.
     */
    private int topPadding = 56;
    /**
     * Set by updateVisibleVideo. currentItemView is not cleared when no video is found, so
     * videoFound must be checked before it is used.
     */
    private boolean videoFound = false;
    private FragmentActivity activity;
    private PullRefreshLayout refreshLayout;
    private RecyclerView.ViewHolder currentHolder;
    private int lastPlayPos;
    private int lastCompletelyVisiblePos;
    private BaseFragment fragment;

    public XbbVideoListScrollListener(RecyclerView.LayoutManager layoutManager, BaseFragment fragment) {
        // The cast requires a LinearLayoutManager or a subclass of it; any other manager throws
        // ClassCastException here.
        this.layoutManager = (LinearLayoutManager) layoutManager;
        this.fragment = fragment;
    }

    public XbbVideoListScrollListener(RecyclerView.LayoutManager layoutManager, BaseFragment fragment, PullRefreshLayout refreshLayout) {
        this.layoutManager = (LinearLayoutManager) layoutManager;
        this.fragment = fragment;
        this.refreshLayout = refreshLayout;
    }

    public void setRefreshLayout(PullRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public int getLastPlayPos() {
        return lastPlayPos;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Exposure tracking is notified before the refresh check, so it still runs while a
        // pull-to-refresh is active.
        ExposureTools.getInstance().onScrolled();

        // While the pull-to-refresh layout is not in its NORMAL state, cover updates are skipped.
        if (refreshLayout != null && refreshLayout.getState() != PullRefreshLayout.State.NORMAL) {
            return;
        }
        if (refreshLayout != null && refreshLayout.getState() != PullRefreshLayout.State.NORMAL) {
            return;
        }

        updateVisibleVideo(recyclerView);

        if (!videoFound || currentItemView == null) return;

        //1.更新封面的显示
        int[] location = new int[2];
        currentItemView.getLocationInWindow(location);
        int measuredHeight = currentItemView.getMeasuredHeight();
        int dis = location[1] - UIUtils.dip2px(recyclerView.getContext(), topPadding);
        // dis is the row top measured below the topPadding offset. The row counts as mostly shown
        // when dis + h > h / 1.5, that is when dis > -h / 3. For example, with h = 600 and dis =
        // -150, 450 > 400, so this row hides its cover and later videos show theirs. With dis =
        // -250, 350 fails, so this row stops and the next row is uncovered.
        if (dis + measuredHeight > measuredHeight / 1.5) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePos);
            if (holder instanceof VideoHolderInterface) {
                ((VideoHolderInterface) holder).onHideCover();
            }
            for (int index = firstVisiblePos + 1; index <= lastVisiblePos; index++) {
                holder = recyclerView.findViewHolderForAdapterPosition(index);
                if (holder instanceof VideoHolderInterface) {
                    ((VideoHolderInterface) holder).onShowCover();
                }
            }
        } else {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePos);
            if (holder instanceof VideoHolderInterface) {
                ((VideoHolderInterface) holder).onShowCover();
                ((VideoHolderInterface) holder).stopPlay();
            }

            holder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePos + 1);
            if (holder instanceof VideoHolderInterface) {
                ((VideoHolderInterface) holder).onHideCover();
            }
        }

        //2.列表滚动到底部时只显示最后一个视频
        if (recyclerView.getAdapter() == null || lastCompletelyVisiblePos != recyclerView.getAdapter().getItemCount() - 1) {
            return;
        }

        // The bottom rule applies only when the last adapter item is completely visible and the
        // last visible row is a video. Every earlier video row in range is then stopped and
        // covered, and the last one is uncovered.
        if (!(recyclerView.findViewHolderForAdapterPosition(lastVisiblePos) instanceof VideoHolderInterface)) {
            return;
        }

        // The bound is lastCompletelyVisiblePos - 1, which equals itemCount - 2 here, so the last
        // item is left for the uncover call that follows.
        for (int i = firstVisiblePos; i <= lastCompletelyVisiblePos - 1; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof VideoHolderInterface) {
                ((VideoHolderInterface) holder).stopPlay();
                ((VideoHolderInterface) holder).onShowCover();
            }
        }
        ((VideoHolderInterface) recyclerView.findViewHolderForAdapterPosition(lastVisiblePos)).onHideCover();
    }

    /**
     * Reads the three layout positions, then moves firstVisiblePos to the first visible video row.
     * For example, with rows 3 to 7 visible and videos at 5 and 6, firstVisiblePos becomes 5 and
     * currentItemView becomes row 5's view. With no video, firstVisiblePos stays 3 and videoFound
     * is false.
     */
    private void updateVisibleVideo(RecyclerView recyclerView) {
        lastCompletelyVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
        firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePos = layoutManager.findLastVisibleItemPosition();

        //找出第一个包含视频的index
        boolean find = false;
        for (int index = firstVisiblePos; index <= lastVisiblePos; index++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
            if (holder instanceof VideoHolderInterface) {
                find = true;
                firstVisiblePos = index;
                currentItemView = holder.itemView;
                break;
            }
        }
        videoFound = find;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //fragment is hiding
        if (fragment != null && !fragment.isResumed()) return;//ignore touch action when fragment is hiding.

        //do not update video when RecyclerView is in dragging or settling.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        //notify
        updateVisibleVideo(recyclerView);
        // Positions are refreshed before the idle notification, and the refresh check comes
        // afterwards, so the host hears about idle even during a pull-to-refresh.
        notifyScrollIdled();

        //PTR is refreshing
        if (refreshLayout != null && refreshLayout.getState() != PullRefreshLayout.State.NORMAL) {
            return;
        }
        Log.d("NorraRelPlayer", "scroll is wifi");

        //play
        int[] location = new int[2];
        // index marks where the stop-only pass begins. If no row is started, it stays at the first
        // video row, so every visible video row is stopped.
        int index = firstVisiblePos;
        for (int position = firstVisiblePos; position <= lastVisiblePos; position++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof VideoHolderInterface) {
                holder.itemView.getLocationInWindow(location);
                int measuredHeight = holder.itemView.getMeasuredHeight();

                // top offset differs by holder type
                int dis = 0;
                // For example, an XtvVideoHolder at window y 300 on a 2x density screen has a
                // 312px offset, which gives dis = -12.
                if (holder instanceof XbbRecommenVideoHolder || holder instanceof XTVInfoListVideoHolder) {
                    dis = location[1] - DimenExtensionKt.dp2px(56);
                } else if (holder instanceof XtvVideoHolder || holder instanceof FeedVideoHolder) {
                    dis = location[1] - DimenExtensionKt.dp2px(156);
                } else {
                    dis = location[1] - DimenExtensionKt.dp2px(112);
                }

                // When auto-play is off in preferences (key video_auto_play, default true), the
                // method returns at the first video row, so no row is started or stopped here.
                if (!SharePreferenceUtil.getBooleanValue(XcarKt.sGetApplicationContext(), "video_auto_play", true)) {
                    return;
                }

                if (dis + measuredHeight > measuredHeight / 1.5) {
                    //仅在WiFi下自动播放
                    if (!NetworkUtils.isWifiConnected()) {
                        // Returning here also skips the stop-only pass and the bottom rule, so
                        // when not on Wi-Fi the later rows are not stopped.
                        return;
                    }
                    currentHolder = holder;
                    ((VideoHolderInterface) holder).starPlay(-1);
                    index = position + 1;
                    break;
                } else {
                    ((VideoHolderInterface) holder).stopPlay();
                }
            }
        }
        // Stops each video row after the started one. If none was started, it stops from the first
        // video row.
        for (; index <= lastVisiblePos; index++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
            if (holder instanceof VideoHolderInterface) {
                ((VideoHolderInterface) holder).stopPlay();
            }
        }

        //last item
        if (recyclerView.getAdapter() == null || lastCompletelyVisiblePos != recyclerView.getAdapter().getItemCount() - 1) {
            return;
        }
        if (!(recyclerView.findViewHolderForAdapterPosition(lastVisiblePos) instanceof VideoHolderInterface)) {
            return;
        }

        // The bottom rule checks auto-play again. When that check passes, the last row is
        // uncovered even when not on Wi-Fi, but it is started only on Wi-Fi.
        if (!SharePreferenceUtil.getBooleanValue(XcarKt.sGetApplicationContext(), "video_auto_play", true)) {
            return;
        }

        VideoHolderInterface vhi = (VideoHolderInterface) recyclerView.findViewHolderForAdapterPosition(lastVisiblePos);
        vhi.onHideCover();
        if (!NetworkUtils.isWifiConnected()) {
            return;
        }
        vhi.starPlay(-1);
    }

    /**
     * Only an ArticleRecommendFragment host receives the idle notification; any other host is
     * ignored.
     */
    private void notifyScrollIdled() {
        if (fragment instanceof ArticleRecommendFragment) {
            ((ArticleRecommendFragment) fragment).onScrollIdled();
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
}
