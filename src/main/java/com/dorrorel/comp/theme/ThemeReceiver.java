/*
 * Wraps an IThemeListener as a subscriber on ThemeUtil's event bus and forwards each ThemeEvent to
 * it on the main thread. register and unregister attach and detach it, and after dispose incoming
 * events are dropped.
 */
package com.dorrorel.comp.theme;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeReceiver implements IThemeListener {

    private IThemeListener listener;

    public ThemeReceiver(IThemeListener listener) {
        this.listener = listener;
    }

    public void register() {
        ThemeUtil.register(this);
    }

    public void unregister() {
        ThemeUtil.unregister(this);
    }

    public void dispose() {
        listener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onThemeApply(ThemeEvent event) {
        if (listener != null)
            listener.onThemeApply(event);
    }
}
