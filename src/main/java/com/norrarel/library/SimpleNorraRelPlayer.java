/*
 * A concrete player built on IBaseNorraRelPlayer that changes which controls show once playback is
 * prepared, hides the start buttons after a resume that leaves it playing, and starts playback
 * from the start or play icon.
 */
package com.norrarel.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SimpleNorraRelPlayer extends IBaseNorraRelPlayer {


    public SimpleNorraRelPlayer(Context context) {
        super(context);
    }

    public SimpleNorraRelPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleNorraRelPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnPreparedVisible() {
        super.setOnPreparedVisible();
        // After the base handling, the state is forced to playing. The bottom bar then shows the
        // current time, seek bar and play icon, while the fullscreen buttons, total time,
        // thumbnail, background and bottom progress bar are hidden.
        currentState = CURRENT_STATE_PLAYING;
        mThumbnail.setVisibility(GONE);
        bottomLayout.setVisibility(VISIBLE);

        mIvFullscreen.setVisibility(GONE);
        mIvVideoBackFullscreen.setVisibility(GONE);

        mTvTotalTime.setVisibility(GONE);
        mTvCurrentTime.setVisibility(VISIBLE);

        progressSeekBar.setVisibility(VISIBLE);
        playIcon.setVisibility(VISIBLE);
        mIvBg.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);

    }


    @Override
    public boolean resumePlay() {
        super.resumePlay();
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setVisibility(GONE);
            mTvStartBottom.setVisibility(GONE);
        }
        // Reports true whatever the base resumePlay returned.
        return true;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base click handling runs first; for the start and play icon ids, jcStart then runs
        // as well.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.start || i == R.id.iv_play) {
            jcStart();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


}
