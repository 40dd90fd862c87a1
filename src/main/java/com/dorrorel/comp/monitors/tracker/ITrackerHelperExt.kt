package com.dorrorel.comp.monitors.tracker

import android.content.Context

/**
 * Names the pages for the tracker and gives their properties; the app sets one on [TrackerUtil],
 * and the base pages ask it about themselves.
 */
interface ITrackerHelperExt {

    /**
     * The name under which the page or part [o] is tracked, or null to leave it out.
     */
    fun getTrackName(context: Context, o: Any): String?

    /**
     * Properties tracked with the page or part [o].
     */
    fun getTrackProperties(context: Context, o: Any): Map<String, Any>?
}
