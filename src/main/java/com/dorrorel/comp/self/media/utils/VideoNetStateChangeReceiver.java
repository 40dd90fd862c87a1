/*
 * Network receiver that reacts to connectivity changes by controlling the first visible video that
 * is mostly below a 112 dp bound. Depending on the new type, it starts that video or pauses it
 * behind a mobile-data tip. The airplane and default hooks do nothing. It needs a
 * LinearLayoutManager, and updateManager swaps in a new one when the list's manager changes.
 */
package com.dorrorel.comp.self.media.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.inter.VideoHolderInterface;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;

public class VideoNetStateChangeReceiver extends NetStateReceiver {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Context context;

    public VideoNetStateChangeReceiver(Context context, RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView) {
        this.context=context;
        this.layoutManager =(LinearLayoutManager) layoutManager;
        this.recyclerView =recyclerView;
    }

    public void updateManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = (LinearLayoutManager) layoutManager;
    }

    @Override
    public void onNetStatChange(NetworkUtils.NetworkType netStat) {
        VideoHolderInterface videoHolderInterface = findVisibleVideoHolder();
        // If no qualifying video is visible, the change is ignored.
        if (videoHolderInterface==null) {
            return;
        }
        // On no network or an unknown type, the video is left untouched.
        if (netStat == NetworkUtils.NetworkType.NETWORK_NO||
                netStat== NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
            return;
        } else {

            if (netStat==NetworkUtils.NetworkType.WIFI){
                // On Wi-Fi the tip is hidden before playback starts.
                videoHolderInterface.onShowNotWifiTip(false);
                videoHolderInterface.starPlay(-1);
            }else {

                // On other types, the player's Wi-Fi-tip setting decides between pausing with the
                // tip shown and playing on.
                if (NorraRelPlayerUtil.getNeedWifiTip()) {
                    videoHolderInterface.pausePlay();
                    videoHolderInterface.onShowNotWifiTip(true);
                }else {
                    videoHolderInterface.starPlay(-1);
                }
            }

        }
    }

    private VideoHolderInterface findVisibleVideoHolder() {
        int first=layoutManager.findFirstVisibleItemPosition();
        int last =layoutManager.findLastVisibleItemPosition();
        int[] location = new int[2];
        for (int i=first;i<=last;i++){
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof VideoHolderInterface){
                viewHolder.itemView.getLocationInWindow(location);
                int height=viewHolder.itemView.getMeasuredHeight();
                // This uses the same half-height test as the scroll listener. Example: height 300
                // and a top of -100 relative to the bound give 200 > 150, so this holder is
                // returned.
                if (location[1]-DimenExtensionKt.dp2px(112)+height>height/2)
                    return (VideoHolderInterface)viewHolder;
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
