/*
 * Overlay drawn over a video player that shows its cover, loading, error, slow-network and replay
 * panels, plus an optional toolbar. The player calls the IVideoPlayerMaskUI methods to switch
 * these panels. The click handlers set on the panels call back into the player to start, resume,
 * restart or seek. The toolbar is supplied from outside, and hiding it is skipped while
 * lockToolbarWhenPortrait is in force and the locked activity is in portrait.
 */
package com.dorrorel.activity.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.basic.utils.NetworkUtils;

@NBSInstrumented
public class IVideoPlayerMaskUIImpl extends FrameLayout implements View.OnClickListener, IVideoPlayer.IVideoPlayerMaskUI {

    private FrameLayout coverLayout;
    private ImageView playButton;

    private LinearLayout loadingLayout;

    private View tipLayout;

    private TextView failureText;
    private TextView loadingTitle;
    private TextView loadingText;
    private TextView tipText;
    private ImageView playIconView;
    private TextView operationText;

    /**
     * May stay null; every toolbar change checks for that and does nothing when it is null.
     */
    private Toolbar toolbar;
    /**
     * Set by lockToolbarWhenPortrait and never cleared in this class.
     */
    private boolean toolbarLocked;
    private String videoTitle;
    private Activity lockedActivity;

    public IVideoPlayerMaskUIImpl(Context context) {
        super(context);
        initView();
    }

    public IVideoPlayerMaskUIImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IVideoPlayerMaskUIImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Makes hideToolbar keep the toolbar while this activity is in portrait; updateToolbarVisible
     * also needs the activity set here.
     */
    public void lockToolbarWhenPortrait(Activity activity) {
        toolbarLocked = true;
        lockedActivity = activity;
    }

    private void initView() {
        // Inflated with attachToRoot false and then added, so the root gets layout params
        // generated from this frame.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_player_tip, this, false);
        addView(rootView);

        failureText = (TextView) rootView.findViewById(R.id.tv_failure);
        failureText.setVisibility(INVISIBLE);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        loadingTitle = (TextView) rootView.findViewById(R.id.tv_loading_title);
        loadingText = (TextView) rootView.findViewById(R.id.tv_loading);
        loadingLayout.setVisibility(INVISIBLE);
        // The shared click listener only records an instrumentation event, so these panels take
        // taps without passing them to the views below.
        loadingLayout.setOnClickListener(this);

        tipLayout = rootView.findViewById(R.id.ll_play_tip);
        // This id comes from the com.dorrorel.bbs R class, not this package's R.
        tipText = (TextView) rootView.findViewById(com.dorrorel.bbs.R.id.tv_tip);
        operationText = (TextView) rootView.findViewById(R.id.tv_operation);
        playIconView = (ImageView) rootView.findViewById(R.id.iv_play_icon);
        tipLayout.setVisibility(INVISIBLE);
        tipLayout.setOnClickListener(this);

        coverLayout = (FrameLayout) rootView.findViewById(R.id.fl_cover);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        coverLayout.setOnClickListener(this);

    }

    @Override
    public void onShowLoadVideoInfo() {
        // Loading info reuses the buffering panel.
        onShowBuffering();
    }

    @Override
    public void onHideLoadVideoInfo() {
        onHideBuffering();
    }

    @Override
    public void setShowToolBar(boolean show) {
        // Unlike the private helpers, this hides with GONE regardless of the portrait lock.
        if (toolbar != null)
            toolbar.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onShowBuffering() {
        showToolbar();
        loadingLayout.setVisibility(VISIBLE);
        // The title row is hidden when no title was set, leaving just the loading text.
        if (TextUtil.isEmpty(videoTitle)) {
            loadingTitle.setVisibility(View.GONE);
        } else {
            loadingTitle.setVisibility(View.VISIBLE);
            loadingTitle.setText(videoTitle);
        }
    }

    @Override
    public void onHideBuffering() {
        hideToolbar();
        loadingLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void onShowError(IVideoPlayer player) {
        // For players other than IVideoPlayerYouku only the toolbar is shown; for that player the
        // toolbar and the loading, tip and failure views are all hidden right after.
        showToolbar();
        if (player instanceof IVideoPlayerYouku) {
            setShowToolBar(false);
            loadingLayout.setVisibility(GONE);
            tipLayout.setVisibility(GONE);
            failureText.setVisibility(GONE);
        }
    }

    @Override
    public void onHideError() {
        failureText.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onShowG2Net(final IVideoPlayer player, int netType) {
        showToolbar();

        // Resets the shared tip panel before the branch, because the same panel also serves the
        // replay prompt from onVideoEnd.
        playIconView.setVisibility(GONE);
        tipText.setText(R.string.text_video_g2_net_tip);
        tipLayout.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);

        operationText.setText("");
        operationText.setVisibility(VISIBLE);

        // No branch matches NET_4G or NO_NET, so for those codes the operation text is left blank.
        if (netType == IVideoPlayer.NET_2G) {
            operationText.setText(R.string.text_video_start_play);
            operationText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onHideG2Net();
                    // Passes true to startPlay to mark that playback follows a network change.
                    player.startPlay(true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (netType == IVideoPlayer.NET_3G) {
            operationText.setText(R.string.text_video_replay);
            // On Wi-Fi the tip line is swapped for the play icon; the icon and the text share one
            // handler.
            if (NetworkUtils.isWifiConnected()) {
                tipText.setVisibility(GONE);
                playIconView.setVisibility(VISIBLE);
            } else {
                playIconView.setVisibility(GONE);
            }

            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onHideG2Net();
                    // Only an IVideoPlayerYouku player is restarted; for other players the click
                    // just hides the tip.
                    if (player instanceof IVideoPlayerYouku) {
                        ((IVideoPlayerYouku) player).restartFormG2();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            operationText.setOnClickListener(onClickListener);
            playIconView.setOnClickListener(onClickListener);
        } else if (netType == IVideoPlayer.NET_WIFI) {
            operationText.setText(R.string.text_video_resume_play);
            operationText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onHideG2Net();
                    player.resumePlay(true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // Always returns true.
        return true;
    }

    @Override
    public void onHideG2Net() {
        // Uses hideToolbar, so a toolbar locked in portrait stays visible.
        hideToolbar();

        playIconView.setVisibility(GONE);
        tipLayout.setVisibility(GONE);
    }

    @Override
    public void onShowVideoCover(final IVideoPlayer player) {
        coverLayout.setVisibility(View.VISIBLE);
        // Each call replaces the play button's listener with one bound to the latest player; the
        // cover hides before playback starts.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                coverLayout.setVisibility(INVISIBLE);
                if (player != null)
                    player.startPlay(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onHideVideoCover() {
        coverLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void onVideoEnd(final IVideoPlayer player) {
        // For IVideoPlayerYouku players no replay prompt is shown; the tip panel is just hidden.
        if (player instanceof IVideoPlayerYouku) {
            tipLayout.setVisibility(GONE);
            return;
        }

        // For other players, player must not be null, since the code below uses it without a
        // check.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                tipLayout.setVisibility(GONE);
                // Replay seeks to the start and hides the player's toolbar before starting again.
                player.seekTo(0);
                player.showToolbar(false);
                player.startPlay(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        player.showToolbar(true);
        tipText.setVisibility(GONE);
        tipLayout.setVisibility(VISIBLE);
        playIconView.setVisibility(VISIBLE);
        operationText.setText(R.string.text_video_replay);
        playIconView.setOnClickListener(onClickListener);
        operationText.setOnClickListener(onClickListener);
    }

    @Override
    public void onHideVideoEnd() {
        tipLayout.setVisibility(GONE);
    }

    /**
     * lockedActivity must have been set by lockToolbarWhenPortrait first, as it is read without a
     * null check. In portrait the toolbar is always shown; otherwise it hides only when the
     * failure text and the tip panel are both exactly INVISIBLE.
     */
    public void updateToolbarVisible() {
        int orientation = lockedActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showToolbar();
            return;
        }

        if (failureText.getVisibility() == INVISIBLE && tipLayout.getVisibility() == INVISIBLE)
            hideToolbar();
        else
            showToolbar();
    }

    private void showToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(VISIBLE);
    }

    private void hideToolbar() {
        if (toolbar == null) return;

        // Hides unless all three hold: an activity is locked, the lock is on, and that activity is
        // in portrait; e.g. a locked activity in landscape still hides the toolbar.
        if (lockedActivity == null || !toolbarLocked || lockedActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
            toolbar.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Only marks the start and end of an instrumented click; no panel action runs here.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
