package com.norrarel.library;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrarel.library.inter.LiveClickListener;
import com.norrarel.library.inter.VideoClickListener;
import com.norrarel.library.inter.VideoTrackerListener;
import com.norrarel.library.util.JCUtils;

/**
 * Player of a live broadcast page. Its host hears the live events through
 * {@link #setVideoClickListener1(LiveClickListener)}; besides the list player's controls and
 * barrage it has a share button, a comment input and an overlay for an ad played before the
 * broadcast. Full screen turns this view itself to landscape rather than opening a copy.
 */
public class ILiveNorraRelPlayer extends IPlayListNorraRelPlayer {

    /** Taps on the ad overlay, and the end of the ad. */
    public interface AdClickListener {
        void onAdComplete();

        void onAdBackClick();

        void onAdClick();
    }

    /** 0 before the broadcast starts, 1 live, 2 a recording (or the ad). */
    private int type;
    private AdClickListener adClickListener;
    private View shareView;
    private View adView;
    private InputView inputView;
    private ViewGroup.LayoutParams normalParams;

    public ILiveNorraRelPlayer(Context context) {
        super(context);
    }

    public ILiveNorraRelPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ILiveNorraRelPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        super.init();
        livetype = 1;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_live_player_overlay, this);
        shareView = findViewById(R.id.iv_live_share);
        adView = findViewById(R.id.rl_live_ad);
        inputView = (InputView) findViewById(R.id.live_input);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveClickListener != null) liveClickListener.goShare(INorraRelPlayerViewUtil.FULLSCREEN);
            }
        });
        findViewById(R.id.iv_live_ad_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adClickListener != null) adClickListener.onAdBackClick();
            }
        });
        findViewById(R.id.tv_live_ad_detail).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adClickListener != null) adClickListener.onAdClick();
            }
        });
        inputView.setListener(new InputView.Listener() {
            @Override
            public void onSend(CharSequence text) {
                if (liveClickListener != null) liveClickListener.sendComment(text);
                inputView.clearText();
                inputView.close();
            }

            @Override
            public void onClose() {
                inputView.setVisibility(GONE);
            }
        });
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoClickListener getVideoClickListener() {
        return mVideoClickListener;
    }

    public VideoTrackerListener getVideoTrackerListener() {
        return mVideoTrackerListener;
    }

    public LiveClickListener getVideoClickListener1() {
        return liveClickListener;
    }

    /** The host of the live events (start, buffering, end, time, share, comment). */
    public void setVideoClickListener1(LiveClickListener listener) {
        liveClickListener = listener;
    }

    public void setShareVisible() {
        shareView.setVisibility(VISIBLE);
    }

    /** Opens the comment input over the player. */
    public void setEditCommentVisible() {
        inputView.setVisibility(VISIBLE);
        inputView.open();
    }

    /**
     * Shows a viewer's message as barrage. Size and colour are the sender's choice; this player
     * shows every message alike.
     */
    public void addBarrage(String content, String fontSize, String color, int timeMs) {
        addBarrage(content, timeMs);
    }

    public void setAdClickListener(AdClickListener listener) {
        adClickListener = listener;
    }

    public void setAdVisible(int visibility) {
        adView.setVisibility(visibility);
    }

    /** Resumes what was paused, the ad or the broadcast. */
    public void resumePlay(boolean adPlaying) {
        if (currentState == CURRENT_STATE_PAUSE) {
            resumePlay();
        }
    }

    /**
     * Leaving the page pauses an ad or a recording; a live broadcast is stopped, since it goes on
     * meanwhile and starts again at its live point.
     */
    public void onPause(boolean adPlaying) {
        if (!adPlaying && type == 1) {
            if (currentState != CURRENT_STATE_NORMAL) stopPlay();
        } else {
            pausePlay();
        }
    }

    /** Closes the comment input when it is open; true when back was used up so. */
    public boolean onBackPressedSupport() {
        if (inputView.getVisibility() == VISIBLE) {
            inputView.close();
            inputView.setVisibility(GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onCompletion(com.arcvideo.MediaPlayer.NorraRelPlayer mp) {
        super.onCompletion(mp);
        if (adClickListener != null && adView.getVisibility() == VISIBLE) {
            adClickListener.onAdComplete();
        }
    }

    @Override
    public void startWindowFullscreen() {
        Activity activity = JCUtils.scanForActivity(getContext());
        if (activity == null) return;
        INorraRelPlayerViewUtil.FULLSCREEN = true;
        normalParams = new ViewGroup.LayoutParams(getLayoutParams());
        activity.setRequestedOrientation(FULLSCREEN_ORIENTATION);
        hideSupportActionBar(activity);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        mIvFullscreen.setImageResource(R.drawable.ic_player_fullscreen_out);
    }

    @Override
    public void quitWindowFullscreen() {
        Activity activity = JCUtils.scanForActivity(getContext());
        INorraRelPlayerViewUtil.FULLSCREEN = false;
        if (activity != null) {
            activity.setRequestedOrientation(NORMAL_ORIENTATION);
            showSupportActionBar(activity);
        }
        if (normalParams != null) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = normalParams.width;
            params.height = normalParams.height;
            setLayoutParams(params);
        }
        mIvFullscreen.setImageResource(R.drawable.ic_player_fullscreen);
    }
}
