package com.dorrorel.activity.ui.discovery.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.dorrorel.activity.R;

/**
 * Pins a launcher shortcut that opens a forum through its deep link.
 */
public class ShortcutUtil {

    /** The extra that carries the list order the shortcut was made with (-1: none). */
    public static final String KEY_SORT_TYPE = "key_sortType";

    /**
     * Asks the launcher to pin a shortcut named name that views uri. Returns false when the
     * launcher takes no pinned shortcuts.
     */
    public static boolean addShortCut(Context context, String name, String uri, int sortType) {
        if (context == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(context.getPackageName());
        intent.putExtra(KEY_SORT_TYPE, sortType);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "forum_" + uri.hashCode())
                .setShortLabel(name == null || name.isEmpty() ? context.getString(R.string.text_header_forum) : name)
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_forum_shortcut))
                .setIntent(intent)
                .build();
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
