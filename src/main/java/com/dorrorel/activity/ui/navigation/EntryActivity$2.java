package com.dorrorel.activity.ui.navigation;

import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.util.ConfigUtil;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;

class EntryActivity$2 extends UIRunnableImpl {

    EntryActivity$2(EntryActivity this$0) {
        this.this$0 = this$0;
    }

    final EntryActivity this$0;

    public void uiRun() {
        // Reports whether ConfigUtil currently flags a new message.
        TrackUtilKt.trackPushEvent(ConfigUtil.getInstance().isNewMsg());
    }
}
