// Stand-in for the tracker library's host: the application whose screens are tracked.
package com.foolchen.lib.tracker.lifecycle;

import android.app.Application;
import android.content.Context;

public interface ITrackerContext {
    Context getApplicationContext();

    void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback);
}
