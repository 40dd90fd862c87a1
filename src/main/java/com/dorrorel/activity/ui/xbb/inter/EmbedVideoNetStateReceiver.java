/*
 * Reacts to network-type changes by walking the rows that the LinearLayoutManager reports as
 * visible. Each holder that implements EmbedVideoInterface is told to resume on Wi-Fi and to pause
 * with an error when there is no network or airplane mode. On any other type it pauses and shows a
 * dialog. The layout manager and RecyclerView given to the constructor must belong to the same
 * list, because positions taken from one are looked up in the other.
 */
package com.dorrorel.activity.ui.xbb.inter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorrorel.activity.receiver.NetStateReceiver;
import com.dorrorel.basic.utils.NetworkUtils;

public class EmbedVideoNetStateReceiver extends NetStateReceiver {
    private Context context;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    public EmbedVideoNetStateReceiver(Context context, LinearLayoutManager layoutManager, RecyclerView view) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.recyclerView = view;
    }

    @Override
    public void onNetStatChange(NetworkUtils.NetworkType networkType) {

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            // A position with no laid-out holder yields null, and null fails the instanceof test
            // below, so that row is skipped.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof EmbedVideoInterface) {
                if (networkType == NetworkUtils.NetworkType.WIFI) {
                    ((EmbedVideoInterface) holder).tryResume();
                } else if (networkType == NetworkUtils.NetworkType.NETWORK_NO
                        || networkType == NetworkUtils.NetworkType.AIR_MODE) {
                    ((EmbedVideoInterface) holder).tryPauseAndError();
                } else {
                    ((EmbedVideoInterface) holder).tryPauseAndDialog();
                }
            }
        }


    }

    @Override
    public void onAirMode() {

    }

    @Override
    public void onDefault() {

    }


}
