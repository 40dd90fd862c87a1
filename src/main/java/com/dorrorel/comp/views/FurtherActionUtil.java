/*
 * Process-wide holder of two display settings, font size and image mode, backed by the
 * "FurtherActionUtil" shared preferences. getInstance returns the single instance and loads the
 * stored values on the first call only. Later changes stay in memory until save writes both back.
 */
package com.dorrorel.comp.views;

import android.content.Context;
import android.content.SharedPreferences;

public class FurtherActionUtil {
    private boolean loaded = false;
    private SharedPreferences preferences;

    private int fontSize;
    private int imageMode;

    private FurtherActionUtil() {
    }

    public static FurtherActionUtil getInstance(Context context) {
        return InstanceHolder.instance.load(context.getApplicationContext());
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Toggles between 1 and 3: 1 becomes 3, and any other value becomes 1.
     */
    public int changeFontSize() {
        if (this.fontSize == 1) {
            this.fontSize = 3;
        } else {
            this.fontSize = 1;
        }

        return this.fontSize;
    }

    public int getImageMode() {
        return imageMode;
    }

    /**
     * 1 becomes 2, and any other value becomes 1.
     */
    public int changeImageMode() {
        if (this.imageMode == 1) {
            this.imageMode = 2;
        } else {
            this.imageMode = 1;
        }

        return this.imageMode;
    }

    public String getImageModeText(Context context) {
        // Mode 1 maps to the large-image label; every other mode maps to the small one.
        return context.getString((this.imageMode == 1) ? R.string.fav_image_mode_large : R.string.fav_image_mode_small);
    }

    public void save(Context context) {
        getPreferences(context).edit()
                .putInt("font_size", fontSize)
                .putInt("image_mode", imageMode)
                .apply();
    }

    private FurtherActionUtil load(Context context) {
        // Later calls return at once, so stored values are read only once per process.
        if (loaded)
            return this;

        getPreferences(context);

        fontSize = preferences.getInt("font_size", 1);
        imageMode = preferences.getInt("image_mode", 1);

        // A stored 2 is read back as 1, so image mode 2 does not survive a reload; a font size of
        // 2 is treated the same way below.
        if (imageMode == 2) {
            imageMode = 1;
        }

        if (fontSize == 2) {
            fontSize = 1;
        }

        loaded = true;

        return this;
    }

    private SharedPreferences getPreferences(Context context) {
        if (preferences == null)
            preferences = context.getSharedPreferences("FurtherActionUtil", Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * The JVM creates this instance once, on first use of InstanceHolder, even across threads.
     */
    static class InstanceHolder {
        static FurtherActionUtil instance = new FurtherActionUtil();
    }
}
