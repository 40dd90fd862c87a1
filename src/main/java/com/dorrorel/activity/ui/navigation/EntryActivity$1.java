package com.dorrorel.activity.ui.navigation;

import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;

class EntryActivity$1 extends UIRunnableImpl {

    EntryActivity$1(EntryActivity this$0) {
        this.this$0 = this$0;
    }

    final EntryActivity this$0;

    public void uiRun() {
        // An unset preference counts as true, so the app proceeds. Only a stored false shows the
        // protocol.
        if (SharePreferenceUtil.getBooleanValue(this$0.getContext(), "user_privacy_protocol", true)) {
            this$0.proceedToApp();
        } else {
            this$0.showPrivacyProtocol();
        }
    }
}
