/*
 * Item type code that SelfMediaTopicItem reports to multi-type list adapters.
 */
package com.dorrorel.comp.self.media.data

const val SELF_MEDIA_TOPIC_ITEM = 0x0001
