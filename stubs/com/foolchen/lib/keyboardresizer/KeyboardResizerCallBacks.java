// Stand-in for the keyboard resizer library's callback: the soft keyboard came up or went down.
package com.foolchen.lib.keyboardresizer;

public interface KeyboardResizerCallBacks {
    void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight);
}
