/*
 * Declares callbacks for the Wi-Fi notice, detail entry, full screen and completion.
 */
package com.norrarel.library.inter;

import android.view.View;

public interface VideoClickListener {
    void onWifiNotifyShow(boolean show);

    void onDetailIn(View v);

    void goFullScreen();

    void onComplete();

}
