package com.dorrorel.comp.db.article

import com.dorrorel.comp.db.article.data.Channel
import com.dorrorel.comp.db.common.SELF_MEDIA_TITLE
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.SharePreferenceUtil

/**
 * Type of the self-media tab. It is never stored: the presenters add it to the subscribed list
 * when the "self_media_is_show" switch is on, and drop it again before saving.
 */
const val SELF_MEDIA_CHANNEL_TYPE = 16

/**
 * The self-media tab, named by the title the start-up config stored under SELF_MEDIA_TITLE.
 */
fun getSelfMediaChannel(): Channel {
    val title = SharePreferenceUtil.getStringValue(sGetApplicationContext(), SELF_MEDIA_TITLE, "自媒体")
    return Channel(null, 0L, title, SELF_MEDIA_CHANNEL_TYPE, true, 2)
}
