package com.dorrorel.activity.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.UIExtensionKt;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.UIUtilsKt;

/**
 * Small helpers of the screens: snack bars, toasts, sizes and the soft keyboard.
 */
public final class UIUtils {

    private UIUtils() {
    }

    /**
     * Shows message on a red snack bar at the bottom of container.
     */
    public static void showFailSnackBar(View container, String message) {
        showSnackBar(container, message, R.color.color_snack_bar_fail);
    }

    /**
     * Shows message on a blue snack bar at the bottom of container.
     */
    public static void showSuccessSnackBar(View container, String message) {
        showSnackBar(container, message, R.color.color_snack_bar_success);
    }

    public static void toast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void toast(String message, int duration) {
        Toast.makeText(XcarKt.sGetApplicationContext(), message, duration).show();
    }

    /** A null context (a fragment not attached yet) reads the application's display. */
    public static int dip2px(Context context, float dp) {
        Context c = context != null ? context : XcarKt.sGetApplicationContext();
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static boolean isPortrait() {
        return UIExtensionKt.isPortrait();
    }

    public static boolean hitTest(View v, int x, int y) {
        return UIUtilsKt.hitTest(v, x, y);
    }

    /**
     * text wrapped in an HTML font tag of color, for Html.fromHtml.
     */
    public static String addColorToTextByHtml(String text, int color) {
        return "<font color='" + String.format("#%06X", 0xFFFFFF & color) + "'>" + text + "</font>";
    }

    /**
     * Whether text, laid out width pixels wide in textSizeSp characters, takes more than maxLines
     * lines.
     */
    public static boolean calLines(CharSequence text, int width, int maxLines, int textSizeSp) {
        if (text == null) return false;
        return TextExtensionKt.calculateLines(text, width, textSizeSp) > maxLines;
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        view.requestFocus();
        InputMethodManager imm = inputMethodManager(context);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = inputMethodManager(context);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the soft keyboard when it is hidden and hides it when it is shown.
     */
    public static void toggleSoftInput(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = inputMethodManager(activity);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static void showSnackBar(View container, String message, int colorRes) {
        if (container == null || message == null) return;
        Snackbar snackbar = Snackbar.make(container, message, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(container.getContext(), colorRes));
        TextView textView = view.findViewById(R.id.snackbar_text);
        if (textView != null) {
            textView.setTextColor(Color.WHITE);
        }
        snackbar.show();
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
