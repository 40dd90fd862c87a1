/*
 * Fetches short barrage strings for one video from two reply-list endpoints in pages of 200, then
 * feeds them to the current player one at a time on a timer. The singleton holds shared state: the
 * video id, one page offset, the player, a pause flag guarded by a lock, and a running list of
 * every string fetched so far. Each load maps its page through BarrageFunc into a BarrageEntity
 * for a BarrageCallback. beginBarrage then plays a list, and its completion asks for the next page
 * or for a replay of the running list.
 */
package com.dorrorel.activity.ui.articles.barrage

import com.norrarel.library.IBaseNorraRelPlayer
import com.norrarel.library.IPlayListNorraRelPlayer
import com.norrarel.library.VideoDetailNorraRelPlayer
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.video.detail.VideoDetailService
import com.dorrorel.comp.articles.reply.data.ArticleReplyItemList
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

object BarrageUtils {

    private var vid: Long = 0
    /**
     * Shared by both load methods: each success adds limitBarrage, and a refresh resets it to 0,
     * so after two successful pages the next request uses offset 400.
     */
    private var offsetBarrage = 0
    private val limitBarrage = 200

    private val service: VideoDetailService
    private var loadDisposable: Disposable? = null
    private var selfMediaDisposable: Disposable? = null
    private var barrageDisposable: Disposable? = null
    private var player: IBaseNorraRelPlayer? = null
    /**
     * Written on the calling thread and read by the io thread that emits barrages, so the write
     * must be visible across threads.
     */
    @Volatile
    private var isPaused = false
    private val lock = java.lang.Object()
    /**
     * Holds every string fetched for the current vid and player and is cleared when either
     * changes. The failure and cycle callbacks receive this same list object.
     */
    private val barrages = arrayListOf<String>()

    init {
        service = RetrofitManager.getRetrofit().create(VideoDetailService::class.java)
    }

    fun isPlayerPause(): Boolean {
        player?.run {
            // state 5: the player is paused
            return currentState == IBaseNorraRelPlayer.CURRENT_STATE_PAUSE
        }
        return false
    }

    fun setPlayer(player: IBaseNorraRelPlayer) {
        if (BarrageUtils.player != player)
            barrages.clear()
        BarrageUtils.player = player
    }

    fun setVid(id: Long) {
        if (id != vid)
            barrages.clear()
        vid = id
    }

    /**
     * The flag is set first, so the emitting thread blocks at its next pause check.
     */
    fun pauseBarrage(isClear: Boolean = false) {
        isPaused = true
        (player as? IPlayListNorraRelPlayer)?.pauseBarrage(isClear)
        (player as? VideoDetailNorraRelPlayer)?.pauseBarrage(isClear)
    }

    fun resumeBarrage() {
        (player as? IPlayListNorraRelPlayer)?.resumeBarrage()
        (player as? VideoDetailNorraRelPlayer)?.resumeBarrage()
        isPaused = false
        // Wakes an emitting thread blocked in lock.wait; wait and notify must be called while
        // holding the monitor.
        synchronized(lock) { lock.notifyAll() }
    }

    fun stopBarrage(player: IBaseNorraRelPlayer?) {
        // isPaused stays true after a stop, so a later emitter would block until resumeBarrage
        // runs.
        isPaused = true
        (BarrageUtils.player as? IPlayListNorraRelPlayer)?.pauseBarrage(true)
        (BarrageUtils.player as? VideoDetailNorraRelPlayer)?.pauseBarrage(true)
        disposeBarrage()
        stopLoadBarrage()
        stopLoadSelfMediaBarrage()
    }

    fun releaseBarrage() {
        (player as? IPlayListNorraRelPlayer)?.releaseBarrage()
        (player as? VideoDetailNorraRelPlayer)?.releaseBarrage()
        disposeBarrage()
        stopLoadBarrage()
        stopLoadSelfMediaBarrage()
    }

    fun loadBarrage(isRefresh: Boolean, callback: BarrageCallback) {
        if (isRefresh) offsetBarrage = 0

        // Cancels any earlier request of this kind, so at most one is in flight; a self-media load
        // is left running.
        stopLoadBarrage()
        val observable = service.getReplyList(vid, offsetBarrage, limit = limitBarrage).convert()
                .map(BarrageFunc())
        loadDisposable = observable.async()
                .subscribe({
                    // The offset advances only on success, so after a failure a retry asks for the
                    // same page.
                    offsetBarrage += limitBarrage
                    callback.onLoadBarrageSuccess(it.items, it.hasMore)
                }, {
                    callback.onLoadBarrageFailure(barrages)
                })
    }

    fun loadSelfMediaBarrage(isRefresh: Boolean, callback: BarrageCallback) {
        // Resets the same offset that loadBarrage uses.
        if (isRefresh) offsetBarrage = 0

        stopLoadSelfMediaBarrage()
        val observable = service.getSelfMediaReplyList(vid, offsetBarrage, limit = limitBarrage).convert()
                .map(BarrageFunc())
        selfMediaDisposable = observable.async()
                .subscribe({
                    offsetBarrage += limitBarrage
                    callback.onLoadBarrageSuccess(it.items, it.hasMore)
                }, {
                    callback.onLoadBarrageFailure(barrages)
                })
    }

    fun stopLoadBarrage() {
        loadDisposable?.run {
            if (!isDisposed) dispose()
        }
    }

    fun stopLoadSelfMediaBarrage() {
        selfMediaDisposable?.run {
            if (!isDisposed) dispose()
        }
    }

    fun beginBarrage(list: List<String>?, hasMore: Boolean?, callback: BarragePlayerCallback) {
        disposeBarrage()
        // Clears any pause left by stopBarrage, so the new emitter does not block before its first
        // item.
        resumeBarrage()
        // Emits the barrages one by one with a delay, blocking while paused
        barrageDisposable = Observable.create(ObservableOnSubscribe<String> { emitter ->
            if (list.isNullOrEmpty()) {
                // With a null or empty list, no onComplete is sent, so neither callback fires.
                barrageDisposable?.dispose()
            } else {
                try {
                    list.forEachIndexed { index, s ->
                        synchronized(lock) { while (isPaused) lock.wait() }
                        if (index == 0)
                            Thread.sleep(1000)
                        else
                            Thread.sleep(2000)
                        synchronized(lock) { while (isPaused) lock.wait() }
                        emitter.onNext(s)
                    }
                } catch (e: Exception) {
                }
                // An exception thrown in the loop ends it early, but the stream still completes;
                // after disposal the emitter drops this event.
                emitter.onComplete()
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    (player as? IPlayListNorraRelPlayer)?.addBarrage(it, 0)
                    (player as? VideoDetailNorraRelPlayer)?.addBarrage(it, 0)
                }, {
                }, {
                    // A null hasMore counts as false and leads to the cycle callback.
                    if (hasMore == true)
                        callback.onLoadMoreBarrage()
                    else
                        callback.onCycleBarrage(barrages)

                })
    }

    private fun disposeBarrage() {
        barrageDisposable?.run {
            if (!isDisposed) dispose()
        }
    }

    /**
     * Turns one reply page into display strings and also appends them to the shared barrages list.
     */
    private class BarrageFunc : Function<ArticleReplyItemList, BarrageEntity> {

        override fun apply(t: ArticleReplyItemList): BarrageEntity {
            return toEntity(t)
        }

        fun toEntity(t: ArticleReplyItemList): BarrageEntity {
            val list = arrayListOf<String>()
            t.items.forEach {
                // Content longer than 20 characters is cut to its first 20, which fill the
                // ellipsis string resource. This text overwrites the item's content in place.
                if (it.content.length > 20)
                    it.content = sGetApplicationContext().getString(R.string.text_barrage_ellipsis, it.content.substring(0, 20))
                list.add(it.content)
            }
            if (list.isNotEmpty()) barrages.addAll(list)
            return BarrageEntity(t.hasMore, list)
        }
    }

    interface BarrageCallback {
        /**
         * hasMore defaults to false when a caller omits it.
         */
        fun onLoadBarrageSuccess(list: List<String>?, hasMore: Boolean? = false)
        fun onLoadBarrageFailure(list: MutableList<String>)
    }

    interface BarragePlayerCallback {
        fun onLoadMoreBarrage()
        fun onCycleBarrage(list: MutableList<String>?)
    }
}
