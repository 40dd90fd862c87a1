/*
 * Plays a single video, whose id comes from the "key_vid" argument, in an ArticleDetailMediaPlayer
 * and keeps playback in step with network state and the fragment lifecycle. onCreateView picks the
 * first UI: the error state when offline, autoplay on Wi-Fi, and on any other connection either a
 * mobile-data prompt or autoplay, depending on NorraRelPlayerUtil.getNeedWifiTip(). The inner
 * NetChangeReceiver is registered in onCreateView and unregistered in onDestroyView, and it
 * repeats that choice whenever connectivity changes. onPause and onResume act only when the player
 * is in the playing or paused state, and the player's back button ends the fragment.
 */
package com.dorrorel.activity.ui.pub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.norrarel.library.NorraRelPlayerUtil;
import com.norrarel.library.ArticleDetailMediaPlayer;
import com.norrarel.library.IBaseNorraRelPlayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.receiver.NetStateReceiver;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.basic.utils.NetworkUtils;

@NBSInstrumented
public class CommonVideoPlayFragment extends BaseFragment implements ArticleDetailMediaPlayer.BackClickListener {

    @BindView(R.id.common_player)
    ArticleDetailMediaPlayer mPlayer;

    private String videoId;
    private NetChangeReceiver netReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. If "key_vid" is absent, videoId stays null and
        // that null is what setUp receives.
        videoId = getArguments().getString("key_vid");
        // The receiver is created once per fragment but is registered only when a view exists.
        netReceiver = new NetChangeReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_video_play_view, container, false);
        setContentView(view);
        // Registration is tied to the view: onDestroyView unregisters it, so each view creation
        // registers exactly once.
        netReceiver.register(getContext());
        setHasOptionsMenu(false);
        mPlayer.setBackClickListener(this);
        mPlayer.setUp(videoId, 0);
        // The order of checks matters. No connection wins first, then Wi-Fi autoplays, and any
        // other connected type falls through to the mobile-data branch.
        if (!NetworkUtils.isConnected()) {
            // 7: error state
            mPlayer.currentState = IBaseNorraRelPlayer.CURRENT_STATE_ERROR;
            mPlayer.changeUiToError();
        } else if (NetworkUtils.isWifiConnected()) {
            mPlayer.startPlay(true);
        } else {
            // With the tip enabled, the player waits on the mobile-data prompt instead of
            // starting; otherwise it plays over mobile data.
            if (NorraRelPlayerUtil.getNeedWifiTip())
                mPlayer.changeUiToNeedMobile();
            else
                mPlayer.startPlay(true);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            // The fragment's own back handling runs first, and the activity finishes only when
            // that returns false. Either way, the home item is reported as handled.
            if (!this.onBackPressedSupport())
                getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 5: paused
        if (mPlayer.currentState == IBaseNorraRelPlayer.CURRENT_STATE_PAUSE) {
            mPlayer.resumePlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 2: playing
        if (mPlayer.currentState == IBaseNorraRelPlayer.CURRENT_STATE_PLAYING) {
            mPlayer.pausePlay();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before stopPlay keeps a late network callback from calling startPlay on
        // the player while it is being stopped.
        netReceiver.unregister(getContext());
        mPlayer.stopPlay();
        super.onDestroyView();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    class NetChangeReceiver extends NetStateReceiver {
        private NetChangeReceiver() {
        }

        @Override
        public void onNetStatChange(NetworkUtils.NetworkType state) {
            // No network or an unknown network type changes nothing. The current UI, such as the
            // error state, stays until a usable connection arrives.
            if (state == NetworkUtils.NetworkType.NETWORK_NO || state == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
                return;
            } else if (state == NetworkUtils.NetworkType.WIFI) {
                // On Wi-Fi, any mobile-data prompt is hidden before playback starts, so a prompt
                // shown earlier does not remain over the playing video.
                setNeedMobileUi(false);
                mPlayer.startPlay(true);
            } else if (NorraRelPlayerUtil.getNeedWifiTip()) {
                setNeedMobileUi(true);
            } else {
                mPlayer.startPlay(true);
            }
        }

        @Override
        public void onDefault() {

        }

        @Override
        public void onAirMode() {
        }
    }

    /**
     * Shows or hides the mobile-data prompt. Showing it pauses a playing video first; a failure in
     * pausePlay is only printed, so the prompt still appears.
     */
    private void setNeedMobileUi(boolean show) {
        if (show) {
            if (mPlayer.isPlaying()) {
                try {
                    mPlayer.pausePlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mPlayer.changeUiToNeedMobile();
        } else {
            mPlayer.hideUiNeedMobile();
        }
    }
}
