// Stand-in for the keyboard resizer library: shows and hides the soft keyboard and a custom keyboard in its place, and reports the soft keyboard's visibility from the window's visible frame.
package com.foolchen.lib.keyboardresizer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardResizer {
    private final Activity activity;
    private final View customKeyboard;
    private final KeyboardResizerCallBacks callBacks;
    private boolean keyboardVisible;
    private int keyboardHeight;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = activity.getWindow().getDecorView();
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            int covered = root.getRootView().getHeight() - frame.bottom;
            // less than a quarter of the screen covered is a bar, not a keyboard
            boolean visible = covered > root.getRootView().getHeight() / 4;
            if (visible) {
                keyboardHeight = covered;
            }
            if (visible != keyboardVisible) {
                keyboardVisible = visible;
                if (callBacks != null) {
                    callBacks.onKeyboardVisibilityChanged(visible, visible ? covered : 0);
                }
            }
        }
    };

    public KeyboardResizer(Activity activity, View customKeyboard, KeyboardResizerCallBacks callBacks) {
        this.activity = activity;
        this.customKeyboard = customKeyboard;
        this.callBacks = callBacks;
    }

    public void onResume(Activity activity) {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void onPause(Activity activity) {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void onDestroy(Activity activity) {
        onPause(activity);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showSoftInput() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager().showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftInput() {
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        inputMethodManager().hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /** The custom keyboard takes the soft keyboard's place (and its height, once that is known). */
    public void showCustomKeyboardWithSoftInputClose() {
        hideSoftInput();
        if (customKeyboard != null) {
            if (keyboardHeight > 0) {
                ViewGroup.LayoutParams params = customKeyboard.getLayoutParams();
                if (params != null) {
                    params.height = keyboardHeight;
                    customKeyboard.setLayoutParams(params);
                }
            }
            customKeyboard.setVisibility(View.VISIBLE);
        }
    }

    public void hideCustomKeyboardWithSoftInputOpen() {
        hideCustomKeyboard();
        showSoftInput();
    }

    public void hideCustomKeyboard() {
        if (customKeyboard != null) {
            customKeyboard.setVisibility(View.GONE);
        }
    }
}
