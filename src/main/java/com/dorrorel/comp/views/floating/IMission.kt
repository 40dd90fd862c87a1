/*
 * Callback for reporting a completed mission with its score and description.
 */
package com.dorrorel.comp.views.floating

interface IMission {
    fun onMissionComplete(score: Int, description: String)
}
