package com.dorrorel.activity.ui.navigation;

import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;

class EntryFromWebActivity$2 extends UIRunnableImpl {

    EntryFromWebActivity$2(EntryFromWebActivity this$0) {
        this.this$0 = this$0;
    }

    final EntryFromWebActivity this$0;

    /**
     * Running this runnable has no effect.
     */
    public void uiRun() {}
}
