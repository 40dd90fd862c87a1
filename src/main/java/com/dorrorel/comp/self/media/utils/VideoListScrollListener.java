/*
 * Scroll listener that drives cover overlays and autoplay for video holders in a RecyclerView that
 * uses a LinearLayoutManager. While the list scrolls, onScrolled moves covers according to how
 * much of the first video sits below a top bound. When scrolling stops, onScrollStateChanged
 * starts the first video that is mostly on screen, stops the rest, and at the end of the list
 * plays the last visible video. Both paths first call updateVisibleItems, which fills the shared
 * position fields. Both return early while the pull-refresh layout is not in its NORMAL state.
 */
package com.dorrorel.comp.self.media.utils;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.norrarel.library.inter.VideoHolderInterface;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.AbsFragment;
import com.dorrorel.core.utils.BloodJarUtil;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class VideoListScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    private AbsFragment fragment;
    private FragmentActivity activity;
    /**
     * The position fields and currentItemView are rewritten by updateVisibleItems before each use.
     */
    private int lastCompletelyVisiblePos;
    private int firstVisiblePos;
    private int lastVisiblePos;
    private View currentItemView;

    /**
     * playingHolder holds the holder most recently started by the idle handler.
     */
    private RecyclerView.ViewHolder playingHolder;
    private int lastPlayPos;
    /**
     * Top bound in dp, converted with dp2px. Only onScrolled uses it; the idle handler uses a
     * fixed 112 dp.
     */
    private int topPadding=56;
    private boolean hasVideoHolder=false;
    private PullRefreshLayout refreshLayout;

    public VideoListScrollListener(RecyclerView.LayoutManager layoutManager,
                                   AbsFragment fragment){
        // The cast throws ClassCastException for any layout manager that is not a
        // LinearLayoutManager.
        this.layoutManager=(LinearLayoutManager) layoutManager;
        this.fragment=fragment;

    }

    public VideoListScrollListener(RecyclerView.LayoutManager layoutManager,
                                   AbsFragment fragment, PullRefreshLayout refreshLayout){
        this.layoutManager=(LinearLayoutManager) layoutManager;
        this.fragment=fragment;
        this.refreshLayout=refreshLayout;
    }

    public void setRefreshLayout(PullRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public int getLastPlayPos() {
        return lastPlayPos;
    }

    public void setTopPadding(int padding){
        topPadding=padding;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (refreshLayout != null && refreshLayout.getState() != PullRefreshLayout.State.NORMAL)
            return;
        // Return while refreshing.
        if (refreshLayout != null && refreshLayout.getState() != PullRefreshLayout.State.NORMAL){
            return;
        }
        // After this call, firstVisiblePos points at the first video holder rather than the first
        // visible item.
        updateVisibleItems(recyclerView);
        if (hasVideoHolder&&currentItemView!=null){
            int[] location = new int[2];
            currentItemView.getLocationInWindow(location);

            int itemHeight=currentItemView.getMeasuredHeight();
            // More than half of the first video is below the top bound: uncover it and cover the following ones.
            if (location[1]-DimenExtensionKt.dp2px(topPadding)+itemHeight > itemHeight/2) {
                RecyclerView.ViewHolder firstHolder=recyclerView.findViewHolderForAdapterPosition(
                        firstVisiblePos);
                if (firstHolder instanceof VideoHolderInterface) {
                    ((VideoHolderInterface) firstHolder).onHideCover();
                }
                // Every video after the first within the visible range is covered.
                for (int i = 1 + firstVisiblePos; i <=lastVisiblePos; i++) {
                    RecyclerView.ViewHolder secondHolder=recyclerView.findViewHolderForAdapterPosition(i);
                    if (secondHolder instanceof VideoHolderInterface) {
                        ((VideoHolderInterface) secondHolder).onShowCover();
                    }
                }
            } else { // Not enough of the first video is left, so stop it and uncover the next item.
                RecyclerView.ViewHolder firstHolder = recyclerView.findViewHolderForAdapterPosition(
                        firstVisiblePos);
                if (firstHolder instanceof VideoHolderInterface) {
                    VideoHolderInterface vhi = (VideoHolderInterface) firstHolder;
                    vhi.onShowCover();
                    vhi.stopPlay();
                }

                // Only the item directly after the first video is uncovered, even if it is not
                // fully on screen.
                RecyclerView.ViewHolder secondHolder = recyclerView.findViewHolderForAdapterPosition(
                        1 + firstVisiblePos);
                if (secondHolder instanceof VideoHolderInterface) {
                    ((VideoHolderInterface) secondHolder).onHideCover();
                }

            }
            // At the end of the list only the last visible video stays uncovered.
            if (recyclerView.getAdapter()!=null&&lastCompletelyVisiblePos==recyclerView.getAdapter().getItemCount()-1) {
                    // If the last visible item is not a video, the end-of-list handling is
                    // skipped. That check also makes the cast below succeed.
                    if (!(recyclerView.findViewHolderForAdapterPosition(lastVisiblePos) instanceof VideoHolderInterface)) {
                        return;
                    }

                    // Videos from the first video up to the one before the last completely visible
                    // position are stopped and covered.
                    for (int i = firstVisiblePos; i <= lastCompletelyVisiblePos - 1; i++) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder instanceof VideoHolderInterface) {
                            VideoHolderInterface videoHolderInterface = (VideoHolderInterface) viewHolder;
                            videoHolderInterface.stopPlay();
                            videoHolderInterface.onShowCover();
                        }
                    }
                ((VideoHolderInterface) recyclerView.findViewHolderForAdapterPosition(lastVisiblePos)).onHideCover();
            }
        }
    }

    /**
     * Input basic position variables before the listener executing.
     */
    private void updateVisibleItems(RecyclerView recyclerView) {

        // With no layout manager, the previous positions stay in place.
        if (layoutManager == null) return;
        lastCompletelyVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
        firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        hasVideoHolder=false;
        for (int i=firstVisiblePos;i<=lastVisiblePos;i++){
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof VideoHolderInterface){
                // The first visible position is replaced by the first video found, and that
                // video's view becomes currentItemView. If no video is found, hasVideoHolder stays
                // false and onScrolled does nothing.
                firstVisiblePos=i;
                hasVideoHolder=true;
                currentItemView=viewHolder.itemView;
                break;
            }
        }

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A fragment that is not resumed disables all idle handling.
        if (fragment != null && !fragment.isResumed()) {
            return;
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // This runs only when setActivity has supplied an activity.
            if (activity!=null)
                BloodJarUtil.open(activity,false);

            // Positions are refreshed before the refresh check, so they stay current even when the
            // method returns early.
            updateVisibleItems(recyclerView);

            // Return while refreshing.
            if (refreshLayout != null && refreshLayout.getState() != PullRefreshLayout.State.NORMAL) {
                return;
            }

            Log.d("NorraRelPlayer","scroll is wifi");
            // Auto play.
            int[] location = new int[2];
            int videoTop;
            int videoHeight;
            // If no video starts, i stays at the first video, and the loop below stops every
            // visible video.
            int i=firstVisiblePos;
            for (int position=firstVisiblePos;position<=lastVisiblePos;position++) {
                RecyclerView.ViewHolder viewHolder=recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder instanceof VideoHolderInterface) {
                    viewHolder.itemView.getLocationInWindow(location);
                    videoHeight=viewHolder.itemView.getMeasuredHeight();
                    videoTop=(location[1]-DimenExtensionKt.dp2px(112));

                    // The preference is read only once a video holder is found, and it defaults to
                    // true.
                    if (!SharePreferenceUtil.getBooleanValue(
                            XcarKt.sGetApplicationContext(),"video_auto_play",true)){
                        //视频自动播放已关闭
                        return;
                    }
                    //最上面的vh视频部分的一半在第一屏之外，不播放，开始播放下一个
                    if (videoTop+videoHeight<=videoHeight/2){
                        ((VideoHolderInterface)viewHolder).stopPlay();
                    }else {
                        // Without Wi-Fi the method returns before the stop loop, so the remaining
                        // videos keep their state.
                        if (!NetworkUtils.isWifiConnected()) {
                            return;
                        }
                        playingHolder=viewHolder;
                        ((VideoHolderInterface)viewHolder).starPlay(-1);
                        // The stop loop starts after the started video, so that video is not
                        // stopped.
                        i=position+1;
                        break;
                    }
                }
            }
            // Stop the remaining videos.
            for (;i<=lastVisiblePos;i++){
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof VideoHolderInterface){
                    ((VideoHolderInterface) viewHolder).stopPlay();
                }
            }



            // At the end of the list, play the last visible video.
            if (recyclerView.getAdapter()!=null&&lastCompletelyVisiblePos == recyclerView.getAdapter().getItemCount() - 1) {
                if (!(recyclerView.findViewHolderForAdapterPosition(lastVisiblePos) instanceof VideoHolderInterface)) {
                    return;
                }
                // The preference is checked again because the first loop may have ended without
                // reading it.
                if (!SharePreferenceUtil.getBooleanValue(
                        XcarKt.sGetApplicationContext(),"video_auto_play",true)){
                    //视频自动播放已关闭
                    return;
                }
                VideoHolderInterface holderInterface=
                        (VideoHolderInterface)recyclerView.findViewHolderForAdapterPosition(lastVisiblePos);
                // The last video is uncovered even without Wi-Fi, but it is started only on Wi-Fi.
                holderInterface.onHideCover();
                    if (!NetworkUtils.isWifiConnected()) {
                        return;
                    }
                    holderInterface.starPlay(-1);

            }
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
}
