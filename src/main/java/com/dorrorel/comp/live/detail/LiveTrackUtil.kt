/*
 * Tracking helpers that build a string tag map and either send it through Tracker as a live,
 * comment or share event, or attach it to a clicked view.
 */
package com.dorrorel.comp.live.detail

import android.view.View
import com.foolchen.lib.tracker.Tracker
import java.util.HashMap

/**
 * action_type and action_property are left out of the map when null, rather than stored as null
 * values.
 */
fun trackLiveEvent(actId:String,actType:String?,actProperty:String?){
    val tag = HashMap<String, String?>()
    tag["action_id"]=actId
    actType?.let {
        tag["action_type"]=it
    }
    actProperty?.let {
        tag["action_property"]=it
    }
    Tracker.trackEvent("live",tag)
}

fun trackAppClick(view: View,sourceUrl:String){
    val tag = HashMap<String, String?>()
    tag["source_url"]=sourceUrl
    Tracker.trackView(view,tag)
}

fun trackSendBarrageEvent(actType:String,actId:String){
    val tag = HashMap<String, String?>()
    tag["action_id"]=actId
    tag["action_type"]=actType
    Tracker.trackEvent("comment",tag)
}

fun trackShareEvent(actId: String,actType: String){
    val tag = HashMap<String,String?>()
    tag["action_id"]=actId
    tag["action_type"]=actType
    Tracker.trackEvent("share",tag)
}
