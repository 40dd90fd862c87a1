// Stand-in for the tracker library's screen description: the name and properties a screen view is tracked with.
package com.foolchen.lib.tracker.lifecycle;

import android.content.Context;

import java.util.Map;

public interface ITrackerHelper {
    String getTrackName(Context context);

    Map<String, ?> getTrackProperties(Context context);
}
