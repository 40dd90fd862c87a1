// Stand-in for the tracker library's opt-out: a screen that answers true is not tracked.
package com.foolchen.lib.tracker.lifecycle;

public interface ITrackerIgnore {
    boolean isIgnored();
}
