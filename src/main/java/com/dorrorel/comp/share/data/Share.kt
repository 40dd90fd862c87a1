/*
 * Holds one share request: a mode, a platform and optional text, image, link and program fields.
 * The nested Builder's setters each store a value and return the builder for chaining, and build()
 * checks the required fields before calling the constructor. The constructor itself checks
 * nothing. Every field except mode and platform stays mutable after building, so later assignments
 * skip those checks.
 */
package com.dorrorel.comp.share.data

import android.text.TextUtils

class Share(
        @Mode val mode: Int, val platform: Platform, var title: String? = null, var content: String? = null,
        var imageUrl: String? = null, var linkUrl: String? = null,
        var programPath: String? = null, var programId: String? = null) {

    class Builder {
        private var mode: Int? = null
        private var platform: Platform? = null
        private var title: String? = null
        private var content: String? = null
        private var imageUrl: String? = null
        private var linkUrl: String? = null
        private var programPath: String? = null
        private var programId: String? = null

        fun mode(@Mode mode: Int): Builder {
            this.mode = mode
            return this
        }

        fun platform(platform: Platform): Builder {
            this.platform = platform
            return this
        }

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun content(content: String?): Builder {
            this.content = content
            return this
        }

        /**
         * Null or empty input stores a fixed default icon URL instead. If imageUrl() is never
         * called, the field stays null.
         */
        fun imageUrl(imageUrl: String?): Builder {
            if (TextUtils.isEmpty(imageUrl)) {
                this.imageUrl = "https://m-api.carapp.example/static/appicon_12.png"
            } else {
                this.imageUrl = imageUrl
            }
            return this
        }

        fun linkUrl(linkUrl: String?): Builder {
            this.linkUrl = linkUrl
            return this
        }

        fun programPath(programPath: String?): Builder {
            this.programPath = programPath
            return this
        }

        fun programId(programId: String?): Builder {
            this.programId = programId
            return this
        }

        /**
         * Throws IllegalArgumentException when mode or platform was never set. TEXT_ONLY and
         * TEXT_WITH_PICTURE also need a non-empty title. PICTURE_ONLY, and any other mode value,
         * skip the title check.
         */
        fun build(): Share {
            val mode: Int = mode ?: throw IllegalArgumentException("分享模式不能为空")
            val platform: Platform = platform ?: throw IllegalArgumentException("分享平台不能为空")

            if (mode == TEXT_ONLY || mode == TEXT_WITH_PICTURE) {
                if (title.isNullOrEmpty()) throw IllegalArgumentException("文字分享或者图文分享时，标题不能为空")
            }

            return Share(mode, platform, title, content, imageUrl, linkUrl, programPath, programId)
        }
    }
}
