/*
 * Supplies a danmaku parser whose parse always returns a new, empty Danmakus collection.
 */
package com.dorrorel.comp.self.media.detail

import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class EmptyDanmakuParser : BaseDanmakuParser() {

    override fun parse(): Danmakus = Danmakus()
}
