package com.dorrorel.activity.ui.navigation;

import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;

class EntryFromWebActivity$1 extends UIRunnableImpl {

    EntryFromWebActivity$1(EntryFromWebActivity this$0) {
        this.this$0 = this$0;
    }

    final EntryFromWebActivity this$0;

    public void uiRun() {
        // Defers the web-entry start until this runnable is run.
        this$0.startFromWeb();
    }
}
