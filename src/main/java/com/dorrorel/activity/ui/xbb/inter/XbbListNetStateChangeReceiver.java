/*
 * Adjusts playback of one visible video row in an XBB list when the network type changes. It
 * fetches the RecyclerView and layout manager from the listener on each change. It then picks the
 * first visible VideoHolderInterface row that is far enough on screen. On Wi-Fi it hides the
 * non-Wi-Fi tip and starts that row. On any other known network it either shows the tip and
 * pauses, or just starts, depending on NorraRelPlayerUtil.getNeedWifiTip.
 */
package com.dorrorel.activity.ui.xbb.inter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.inter.VideoHolderInterface;
import com.dorrorel.activity.receiver.NetStateReceiver;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.utils.NetworkUtils;

public class XbbListNetStateChangeReceiver extends NetStateReceiver {

    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private onNetChangeListener listener;

    public XbbListNetStateChangeReceiver(Context context, onNetChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onNetStatChange(NetworkUtils.NetworkType networkType) {
        if (listener == null) {
            return;
        }

        // Fetched on every change, so a list that is created or replaced after this receiver was
        // built is still found.
        recyclerView = listener.getRecyclerView();
        layoutManager = listener.getLayoutManager();

        if (recyclerView == null || layoutManager == null) {
            return;
        }

        VideoHolderInterface vhi = findVisibleVideoHolder();
        if (vhi == null){
            return;
        }


        // With no network or an unknown network, the row is left as it is: no tip, pause or start
        // is applied.
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO || networkType == NetworkUtils.NetworkType.NETWORK_UNKNOWN){
            return;
        }

        if (networkType == NetworkUtils.NetworkType.WIFI){
            //hide wifiTip
            vhi.onShowNotWifiTip(false);
            vhi.starPlay(-1);
        } else {
            if (NorraRelPlayerUtil.getNeedWifiTip()){
                vhi.onShowNotWifiTip(true);
                vhi.pausePlay();
            } else {
                vhi.starPlay(-1);
            }
        }

    }

    /**
     * With top being the row's window y minus 56dp, a row qualifies when top + height > height /
     * 2, that is when top > -height / 2. For example, a 400px row whose top is 100px above the
     * offset gives -100 + 400 = 300 > 200, so it is returned. At 250px above, 150 > 200 fails.
     * Returns null if no visible row qualifies.
     */
    private VideoHolderInterface findVisibleVideoHolder() {
        int firstItemPos = layoutManager.findFirstVisibleItemPosition();
        int lastItemPos = layoutManager.findLastVisibleItemPosition();

        for (int i = firstItemPos; i <= lastItemPos; i++){
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof VideoHolderInterface){
                int[] location = new int[2];
                holder.itemView.getLocationInWindow(location);
                int measuredHeight = holder.itemView.getMeasuredHeight();
                int distanceToToolbar = location[1] - UIUtils.dip2px(context, 56.0F);
                if ( distanceToToolbar + measuredHeight > measuredHeight/2 ){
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

    public interface onNetChangeListener {

        RecyclerView getRecyclerView();

        LinearLayoutManager getLayoutManager();

    }
}
