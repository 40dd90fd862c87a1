/*
 * Both lookups resolve the attribute through the context's theme, following references, and fall
 * back to the given resource when the theme yields nothing usable.
 */
package com.norrarel.library.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * Reads the player's themed resources: the value of a theme attribute when the current theme
 * sets it, else the default resource.
 */
public class PlayerThemeUtil {

    public static int getResourcesId(Context context, int attrId, int defValue) {
        TypedValue value = new TypedValue();
        // A resolved attribute whose resource id is 0, such as an inline value rather than a
        // reference, counts as unset, so defValue is returned.
        if (context.getTheme().resolveAttribute(attrId, value, true) && value.resourceId != 0) {
            return value.resourceId;
        }
        return defValue;
    }

    public static int getColor(Context context, int attrId, int defColorId) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrId, value, true)) {
            if (value.resourceId != 0) {
                return ContextCompat.getColor(context, value.resourceId);
            }
            // An inline colour written directly in the theme, such as #ff0000, has no resource id;
            // its type falls in the colour-int range and data holds the ARGB value itself.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
        }
        return ContextCompat.getColor(context, defColorId);
    }
}
