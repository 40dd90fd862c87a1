// Stand-in for the tracker library's modes: RELEASE keeps quiet, DEBUG_ONLY logs each event.
package com.foolchen.lib.tracker.data;

public enum TrackerMode {
    RELEASE, DEBUG_ONLY
}
