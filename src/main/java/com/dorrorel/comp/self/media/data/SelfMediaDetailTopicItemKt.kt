/*
 * Item-type values that SelfMediaDetailTopicItem.getItemType returns for layout selection.
 */
@file:JvmName("SelfMediaDetailTopicItemKt")

package com.dorrorel.comp.self.media.data

//自媒体Item类型的标识
const val SELF_MEDIA_DETAIL_SINGLE_IMAGE: Int = 1
const val SELF_MEDIA_DETAIL_IMAGES: Int = 2
const val SELF_MEDIA_DETAIL_VIDEO: Int = 3
