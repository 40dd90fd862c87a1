package com.norrarel.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The detail player of a long article's video paragraph, which follows the network: it pauses
 * when the network is lost or turns to mobile data, and resumes on Wi-Fi.
 */
public class DetailLongNorraRelPlayer extends DetailNorraRelPlayer {

    public DetailLongNorraRelPlayer(Context context) {
        super(context);
    }

    public DetailLongNorraRelPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailLongNorraRelPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void tryPause() {
        pausePlay();
    }

    /** Resumes a paused video; any other state is left as it is. */
    public void tryResume() {
        resumePlay();
    }

    /** Pauses and shows the mobile-data prompt. */
    public void tryPauseAndDialog() {
        pausePlay();
        changeUiToNeedMobile();
    }

    /** Pauses and shows the error state, from which a tap starts the video again. */
    public void tryPauseAndError() {
        if (currentState != CURRENT_STATE_NORMAL) {
            pausePlay();
            currentState = CURRENT_STATE_ERROR;
            changeUiToError();
        }
    }
}
