/*
 * Keeps the current day/night choice in the static THEME, saves it in the "theme_util" shared
 * preferences, and sends changes as ThemeEvent on a private EventBus. At startup, initTheme reads
 * the saved value into THEME and applies the ITheme's day or night style to the Application.
 * Later, changeTheme writes a value through saveTheme and then posts the event; saveTheme also
 * restyles an Activity that implements ITheme. Views such as FurtherActionItem and
 * FurtherActionImageView read THEME directly. The remaining helpers resolve colors, drawables and
 * resource ids from theme attributes, or build a gradient from color strings.
 */
package com.dorrorel.comp.theme;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.dorrorel.basicres.R;

import org.greenrobot.eventbus.EventBus;

public class ThemeUtil {
    /**
     * This is a private bus, not EventBus.getDefault(), so only subscribers registered through
     * register() receive ThemeEvent.
     */
    private final static EventBus eventBus;
    /**
     * Current theme for the process; it stays DAY until initTheme or saveTheme sets it.
     */
    @Theme
    public static int THEME = Theme.DAY;

    static {
        eventBus = new EventBus();
    }

    public static void register(Object subscriber) {
        // EventBus throws if the same subscriber is registered twice, so this check absorbs
        // repeated register calls.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public static void initTheme(@NonNull Application context, ITheme iTheme) {
        THEME = getTheme(context);
        // Any stored value other than DAY selects the night style.
        if (THEME == Theme.DAY) {
            context.setTheme(iTheme.getDayTheme());
        } else {
            context.setTheme(iTheme.getNightTheme());
        }
    }

    public static void changeTheme(@NonNull Context context) {
        // Always saves 1, which is Theme.DAY. saveTheme sets THEME to it before the post, so the
        // event carries that same value.
        @Theme int theme = 1;

        saveTheme(context, theme);
        postThemeEvent(THEME);
    }

    private static void saveTheme(@NonNull Context context, @Theme int theme) {
        // THEME is updated in memory at once, whenever apply's background write actually finishes.
        context.getSharedPreferences("theme_util", Context.MODE_PRIVATE)
                .edit()
                .putInt("theme", theme)
                .apply();
        THEME = theme;

        // Only a context that is both an Activity and an ITheme is restyled; an Application or
        // plain context just stores the value.
        if (context instanceof Activity && context instanceof ITheme) {
            setTheme((Activity) context, (ITheme) context);
        }
    }

    @Theme
    public static int getTheme(@NonNull Context context) {
        // Returns DAY when nothing has been saved yet.
        return context.getSharedPreferences("theme_util", Context.MODE_PRIVATE)
                .getInt("theme", Theme.DAY);
    }

    /**
     * 改变主题色
     *
     * @param theme    ITheme接口的实现类
     */
    public static void setTheme(Activity activity, ITheme theme) {
        Application application = activity.getApplication();
        if (application == null) return;

        // The day theme resource is used whatever THEME holds, and it is set on both the
        // Application and this Activity.
        int themeRes;
            themeRes = theme.getDayTheme();

        application.setTheme(themeRes);
        activity.setTheme(themeRes);

        // The status bar color is a fixed resource color, not read from the theme.
        setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_blue_normal));
    }

    public static int getResourcesId(Context context, int attrId, int defValue) {
        // Resolves the attribute against the context's current theme and returns defValue when it
        // is absent. The value is read before recycle, because the TypedArray must not be used
        // after it.
        TypedArray ta = context.obtainStyledAttributes(new int[]{attrId});
        int resourceId = ta.getResourceId(0, defValue);
        ta.recycle();
        return resourceId;
    }

    public static int getColor(Context context, int attrId, int defValue) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attrId});
        int color = ta.getColor(0, defValue);
        ta.recycle();
        return color;
    }

    public static int getColor(Context context, int colorId) {
        // API 23 and later resolve through the context's theme; the older call uses
        // Resources.getColor, which takes no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorId);
        } else {
            return context.getResources().getColor(colorId);
        }
    }

    public static Drawable getItDrawable(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getDrawable(id);
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    public static Drawable getGradientDrawable(String startColor, String endColor) {
        // Null or empty input returns null; a non-empty string that Color.parseColor cannot parse
        // throws IllegalArgumentException.
        if (TextUtils.isEmpty(startColor) || TextUtils.isEmpty(endColor)) return null;

        int[] colors = {
                Color.parseColor(startColor),   // 上边线的颜色
                Color.parseColor(endColor)      // 下边线的颜色
        };

        // With TOP_BOTTOM, startColor is at the top, so "#FFFFFF" then "#000000" fades from white
        // down to black.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    public static ColorStateList getColorStateList(Context context, int attrId) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attrId});
        // Null when the theme does not define the attribute.
        ColorStateList colorStateList = ta.getColorStateList(0);
        ta.recycle();
        return colorStateList;
    }

    public static Drawable getDrawable(Context context, int attrId) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attrId});
        Drawable drawable = ta.getDrawable(0);
        ta.recycle();
        return drawable;
    }

    /**
     * android5.0版本上更改状态栏的颜色的api
     */
    private static void setStatusBarColor(Activity activity, @ColorInt int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only when the window draws system bar backgrounds, so
            // the flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    /**
     * @param theme 主题的类型,值为Theme.DAY或Theme.NIGHT
     */
    private static void postThemeEvent(@Theme int theme) {
        ThemeEvent event = new ThemeEvent();
        event.theme = theme;
        eventBus.post(event);
    }

    @IntDef({Theme.DAY, Theme.NIGHT})
    public @interface Theme {
        int DAY = 1;    // 白天模式
        int NIGHT = 2;  // 夜间模式
    }
}
