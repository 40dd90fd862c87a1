/*
 * Plays a video whose id comes from the fragment arguments, links the player to a mask view that
 * gets its state changes, and links it to the host toolbar. onCreateView sets up the player,
 * starts playback and locks the screen to portrait, then after one second lets the user control
 * orientation. applyOrientation shows the toolbar in portrait and the player's own back button in
 * landscape, both when the view is created and on each configuration change. A network receiver is
 * registered with the view and unregistered in onDestroyView, and it reports connection changes to
 * the player. Lifecycle, home and back events are also passed to the player.
 */
package com.dorrorel.activity.ui.pub;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.receiver.NetStateReceiver;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;
import com.dorrorel.activity.view.video.IVideoPlayer;
import com.dorrorel.activity.view.video.IVideoPlayerMaskUIImpl;
import com.dorrorel.basic.utils.NetworkUtils;

@NBSInstrumented
public class YoukuVideoPlayFragment extends BaseFragment {
    @BindView(R.id.youku_player) IVideoPlayer mYoukuPlayer;
    @BindView(R.id.player_mask_ui) IVideoPlayerMaskUIImpl mPlayerMaskUI;
    /**
     * Created once in onCreate but registered each time a view is created, so onDestroyView
     * unregisters it to keep registrations paired.
     */
    private YoukuVideoPlayFragment.NetChangeReceiver netChangeReceiver;

    /** 优酷视频id */
    private String videoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here or this throws; if "key_vid" is missing, videoId
        // stays null and null is passed to the player.
        videoId = getArguments().getString("key_vid");

        netChangeReceiver = new YoukuVideoPlayFragment.NetChangeReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youku_video_play_view, container, false);
        setContentView(view);
        // The mask view is set as the player's state listener, so the overlay follows playback
        // state.
        mYoukuPlayer.setStateListener(mPlayerMaskUI);


        mYoukuPlayer.attachActivity(getActivity());
        mYoukuPlayer.setShowBackBtn(false);
        // The video id itself is handed to the player as its URL.
        mYoukuPlayer.setVideoUrl(videoId);

        //注册网络变化的广播接收者,当网络不可用与可用直接改变有关UI状态
        netChangeReceiver.register(getContext());

        // 优酷播放需要单独处理 ToolBar.
        setHasOptionsMenu(true);
        allowTitle(false);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

        // 竖屏时锁定标题栏.
        if (mPlayerMaskUI != null){
            mPlayerMaskUI.setToolbar(getToolBar());
            mPlayerMaskUI.lockToolbarWhenPortrait(getActivity());
        }
        getToolBar().setBackgroundColor(Color.BLACK);

        // Playback starts first, then the portrait lock applies, and postDelay restores
        // SCREEN_ORIENTATION_USER 1000 ms later, so rotating the device in that first second has
        // no effect.
        mYoukuPlayer.startPlay(false);
        // 先固定为竖屏, 延时后交由用户控制方向.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }, 1000);

        // Sets toolbar and back-button state for the current orientation, because
        // onConfigurationChanged only reports later changes.
        applyOrientation(getResources().getConfiguration());
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the host activity handles orientation changes itself; otherwise the view
        // is rebuilt and onCreateView applies the state.
        applyOrientation(newConfig);
    }

    /** ToolBar 点击  */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Home first goes through the player's back handling, and the activity is finished only if
        // the player does not consume it. Each return path closes the instrumentation block opened
        // above.
        if (item.getItemId() == android.R.id.home) {
            if (!onBackPressedSupport()) {
                getActivity().finish();
            }

            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mYoukuPlayer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mYoukuPlayer.onPause();
    }

    @Override
    public void onDestroyView() {
        // The player is destroyed before the base view teardown, and the receiver is unregistered
        // with the same kind of context it was registered with.
        mYoukuPlayer.onDestroy();
        super.onDestroyView();
        netChangeReceiver.unregister(getContext());
    }

    @Override
    public boolean onBackPressedSupport() {
        return mYoukuPlayer.onBackPressed();
    }

    /**
     * 根据屏幕方向控制播放器样式
     */
    private void applyOrientation(Configuration configuration) {
        // Any other orientation value, such as undefined, leaves the current toolbar and
        // back-button state unchanged.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            mYoukuPlayer.setShowBackBtn(false);
            mYoukuPlayer.showToolbar(true);
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            mYoukuPlayer.showToolbar(false);
            mYoukuPlayer.setShowBackBtn(true);
        }
    }

    /**
     * 网络变化广播接收者
     */
    class NetChangeReceiver extends NetStateReceiver {

        private NetChangeReceiver() {
        }

        @Override
        public void onNetStatChange(NetworkUtils.NetworkType netWorkType) {
            // Once the bindings are cleared this field is null, so a broadcast that arrives late
            // is ignored instead of reaching a released player.
            if (mYoukuPlayer == null) {
                return;
            }
            if (netWorkType == NetworkUtils.NetworkType.WIFI) {
                mYoukuPlayer.netTypeChange(1);
            } else if (netWorkType == NetworkUtils.NetworkType.NETWORK_NO) {
                mYoukuPlayer.netTypeChange(5);
            } else {
                mYoukuPlayer.netTypeChange(4);
            }
        }

        /**
         * These two callbacks do nothing, so those network states leave the player as it is.
         */
        @Override
        public void onDefault() {
        }

        @Override
        public void onAirMode() {
        }
    }
}
