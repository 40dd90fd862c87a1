/*
 * Watches network-type changes and applies them to the video list item the user is most likely
 * watching, resuming, pausing or prompting playback according to the new connection. It keeps the
 * list and its layout manager so that each change can scan the visible adapter positions and pick
 * the first holder that implements VideoHolderInterface and passes a position test. A Wi-Fi
 * connection hides the tip and starts playback. Other connected types either pause and show the
 * tip or keep playing, depending on NorraRelPlayerUtil.getNeedWifiTip(). No connection, an unknown
 * type, air mode and the default callback change nothing.
 */
package com.dorrorel.activity.ui.xbb.inter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.inter.VideoHolderInterface;
import com.dorrorel.activity.receiver.NetStateReceiver;
import com.dorrorel.activity.ui.articles.holder.XTVInfoListVideoHolder;
import com.dorrorel.activity.ui.articles.holder.XtvVideoHolder;
import com.dorrorel.activity.ui.xbb.viewholder.XbbRecommenVideoHolder;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.holder.FeedVideoHolder;

public class XbbVideoNetStateChangeReceiver extends NetStateReceiver {
    private Context context;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    public XbbVideoNetStateChangeReceiver(Context context, RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.layoutManager = (LinearLayoutManager) layoutManager;
        this.recyclerView = recyclerView;
    }

    /**
     * Call this whenever the list gets a new layout manager, because findVisibleVideoHolder reads
     * positions from the stored one. Like the constructor, it casts, so any manager that is not a
     * LinearLayoutManager throws ClassCastException.
     */
    public void updateManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = (LinearLayoutManager) layoutManager;
    }

    @Override
    public void onNetStatChange(NetworkUtils.NetworkType networkType) {
        // At most one holder is acted on per change: the first visible one that passes the
        // position test.
        VideoHolderInterface videoHolderInterface = findVisibleVideoHolder();

        if (videoHolderInterface == null) {
            return;
        }

        // No connection or an unknown type leaves the current playback state as it is.
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO || networkType == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {

        } else if (networkType == NetworkUtils.NetworkType.WIFI) {
            videoHolderInterface.onShowNotWifiTip(false);
            videoHolderInterface.starPlay(-1);
        } else {
            // Every other connected type takes this path, where the player's global setting
            // decides between pausing with the tip and carrying on.
            if (NorraRelPlayerUtil.getNeedWifiTip()) {
                videoHolderInterface.pausePlay();
                videoHolderInterface.onShowNotWifiTip(true);
            } else {
                videoHolderInterface.starPlay(-1);
            }
        }
    }

    private VideoHolderInterface findVisibleVideoHolder() {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // Positions run from the first to the last visible item inclusive, so a single visible
        // item is still checked.
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);

            if (holder instanceof VideoHolderInterface) {
                int[] location = new int[2];
                holder.itemView.getLocationInWindow(location);
                int holderHeight = holder.itemView.getMeasuredHeight();
                // 不同类型的 holder 顶部偏移不同
                int hangHeight;
                if (holder instanceof XbbRecommenVideoHolder || holder instanceof XTVInfoListVideoHolder) {
                    hangHeight = DimenExtensionKt.dp2px(56);
                } else if (holder instanceof XtvVideoHolder || holder instanceof FeedVideoHolder) {
                    hangHeight = DimenExtensionKt.dp2px(156);
                } else {
                    hangHeight = DimenExtensionKt.dp2px(112);
                }

                // This reduces to top minus offset being greater than minus half the height, which
                // only limits how far the item has slid up past the offset. For example, with a
                // height of 600 px and an offset of 168 px, a top at 0 gives 432 > 300 and is
                // chosen, while a top at -200 gives 232 < 300 and is skipped.
                if (location[1] - hangHeight + holderHeight > holderHeight / 2) {
                    return (VideoHolderInterface) holder;
                }
            }
        }
        return null;
    }

    @Override
    public void onAirMode() {

    }

    @Override
    public void onDefault() {

    }
}
