/*
 * Gives the barrage view an empty starting list, so every item is added later.
 */
package com.dorrorel.activity.ui.discovery

import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

internal class DanmakuParser : BaseDanmakuParser() {
    override fun parse(): Danmakus = Danmakus()
}
