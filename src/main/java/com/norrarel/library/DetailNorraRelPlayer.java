/*
 * A detail-list video view that keeps its controls hidden. A tap on the view or its start button
 * calls the video click listener, or shows a toast when no URL is set.
 */
package com.norrarel.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DetailNorraRelPlayer extends IBaseNorraRelPlayer {
    public DetailNorraRelPlayer(Context context) {
        super(context);
    }

    public DetailNorraRelPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailNorraRelPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initTextureView() {
        // All five controls are hidden before any video is prepared.
        setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    @Override
    public void setOnPreparedVisible() {
        super.setOnPreparedVisible();
        // Marks the state playing and shows only the last of the five controls.
        currentState = CURRENT_STATE_PLAYING;
        setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The superclass handles the click first; the branches below add to it.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.rl_porview || i == R.id.start) {
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getContext(), getResources().getString(R.string.arc_no_url), Toast.LENGTH_SHORT).show();
                // The early return must still close the instrumentation bracket opened above.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (mVideoClickListener != null) mVideoClickListener.onDetailIn(v);
        } else if (i == R.id.btn_confirm) {
            // Drops the mobile-data prompt for the whole process, hides it, and starts playback.
            NorraRelPlayerUtil.setNeedWifiTip(getContext(), false);
            hideUINeed4G();
            jcStart();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
