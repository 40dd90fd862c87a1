/*
 * Declares callbacks for back, share, detail, full screen, completion, elapsed time, comment input
 * and sending, and live status actions.
 */
package com.norrarel.library.inter;

import android.view.View;

public interface LiveClickListener {
    void goBack();

    void goShare(boolean shouldShown);

    void onDetailIn(View v);

    void goFullScreen(View v, String videoId);

    void onComplete();


    void onTime(long time);

    void inputComment();

    void sendComment(CharSequence s);

    void liveEndAction(int jumpcode);

    void liveAction(String status);
}
