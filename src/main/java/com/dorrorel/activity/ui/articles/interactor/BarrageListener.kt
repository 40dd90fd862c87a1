/*
 * Declares the callbacks a receiver gets as a playlist player's barrage starts, completes, stops,
 * pauses or resumes; only start carries an id, an enable flag and a position.
 */
package com.dorrorel.activity.ui.articles.interactor

import com.norrarel.library.IPlayListNorraRelPlayer

interface BarrageListener {
    fun onStartBarrage(player: IPlayListNorraRelPlayer, id: Long, enableBarrage: Boolean, position: Int)
    fun onCompleteBarrage(player: IPlayListNorraRelPlayer)
    fun onStopBarrage(player: IPlayListNorraRelPlayer)
    fun onPauseBarrage(player: IPlayListNorraRelPlayer)
    fun onResumeBarrage(player: IPlayListNorraRelPlayer)
}
