/*
 * Sets each feed entity's itemType in place, and a null list is a no-op. The checks run in order:
 * operating, then ad, then a PostEntity with special 9, and otherwise the image count decides.
 */
package com.dorrorel.holder.utils

import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity

fun convertPostType(list: List<BaseFeedEntity>?) {
    list?.forEach {
        when {
            it.isOperating -> {
                it.itemType = -2
                // return@forEach moves on to the next entity, so the image-count rule below never
                // overrides an earlier assignment.
                return@forEach
            }

            it.isAd -> {
                when {
                    it.type == 4 -> {
                        it.itemType = -4
                    }
                    it.imageUrlList?.size == 3 -> {
                        it.itemType = -3
                    }
                    it.isBigPic -> {
                        it.itemType = -1
                    }

                    else -> {
                        it.itemType = -2
                    }
                }
                return@forEach
            }

            // A PostEntity whose special is not 9 falls through to the image-count rule.
            it is PostEntity -> {
                if (it.special == 9) {
                    it.itemType = 13
                    return@forEach
                }
            }
        }

        // Example: a non-ad entity with two images gets 16, with one big-pic image 17, and with no
        // images 14.
        when (it.imageUrlList?.size) {
            null, 0 -> {
                it.itemType = 14
            }

            1 -> {
                it.itemType = if (it.isBigPic) 17 else 15
            }

            else -> {
                it.itemType = 16
            }
        }

    }
}
