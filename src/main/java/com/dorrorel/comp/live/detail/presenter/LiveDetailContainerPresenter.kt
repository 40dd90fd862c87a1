/*
 * Presenter that loads one live room's details, shares the room with a text, and loads playback
 * chat messages. onCreate registers a factory and a pair of success and error consumers under each
 * of three keys, and the public methods below trigger a key with start. Before calling start, the
 * public methods write the request parameters into shared fields, and each factory reads those
 * fields when it builds its Observable. Each consumer receives the view as its first argument and
 * reports the result or error to it.
 */
package com.dorrorel.comp.live.detail.presenter

import android.content.Intent
import android.os.Bundle

import com.dorrorel.comp.live.R
import com.dorrorel.comp.live.comment.view.IActivityResult
import com.dorrorel.comp.live.detail.LiveDetailContainerInteractor
import com.dorrorel.comp.live.detail.service.LiveBradcastService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.ChatMsg
import com.dorrorel.data.entity.LiveDetailInfo
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.exception.ResultResponseException

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory

/**
 * 直播详情的Presenter
 */
class LiveDetailContainerPresenter : BasePresenter<LiveDetailContainerInteractor<LiveDetailInfo>>(), IActivityResult {
    
    /**
     * Set only by loadRoom and null until then, so onActivityResult does nothing before the first
     * loadRoom call.
     */
    private var interactor: LiveDetailContainerInteractor<LiveDetailInfo>? = null
    
    /**
     * Each request is registered and started under its own key; produce and start must use the
     * same value.
     */
    private val roomDetailKey = 1
    private val playBackId = 2
    private val shareId = 3
    private val service: LiveBradcastService = RetrofitManager.getRetrofit().create(LiveBradcastService::class.java)
    /**
     * All three requests share this field and every public method overwrites it, so a request uses
     * the id set by the most recent call.
     */
    private var roomId = 0
    /**
     * Together with max, holds the playback range passed by the latest loadPlayBack call.
     */
    private var min: Long = 0
    private var max: Long = 0
    /**
     * Replaced by shareLiveToXbb before each share request starts.
     */
    private var content: String = "a"
    
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestRoomDetail()
        requestShareToXbb()
        requestPlayBack()
    }
    
    /**
     * Only the room-detail request is registered with Strategy.DELIVER_ONLY_ONCE; the other two
     * use the produce overload without a strategy.
     */
    private fun requestRoomDetail() {
        produce(roomDetailKey, Strategy.DELIVER_ONLY_ONCE, Factory { createRoomDetail() }, DetailSuccessConsumer, DetailErrorConsumer)
    }
    
    /**
     * Each request passes the response through ResultFunc, runs on the io scheduler and delivers
     * on the Android main thread.
     */
    private fun createRoomDetail(): Observable<LiveDetailInfo> {
        return service.loadRoom(roomId)
                .map(ResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    
    private fun requestShareToXbb() {
        produce(shareId, Factory { createShareToXbb() }, ShareSuccessConsumer, ShareErrorConsumer)
    }
    
    private fun createShareToXbb(): Observable<RequestResult> {
        return service.postShareToXBB(roomId, content)
                .map(ResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    
    private fun requestPlayBack() {
        produce(playBackId, Factory { createPlayBack() }, PlayBackSuccessConsumer, PlayBackErrorConsumer)
    }
    
    /**
     * This endpoint takes the room id as a String; for example, roomId 7 is sent as "7".
     */
    private fun createPlayBack(): Observable<Map<String, List<ChatMsg.Msg>>> {
        return service.loadPlayBack(roomId.toString(), min, max)
                .map(ResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * roomId and the view are stored before start so the factory reads the new id; for example,
     * loadRoom(42, v) calls service.loadRoom(42).
     */
    fun loadRoom(roomId: Int, view: LiveDetailContainerInteractor<LiveDetailInfo>) {
        view.onLoadStart()
        this.roomId = roomId
        interactor = view
        start(roomDetailKey)
    }
    
    /**
     * This call also overwrites roomId, so a later room-detail restart uses liveId as well.
     */
    fun shareLiveToXbb(liveId: Int, content: String) {
        roomId = liveId
        this.content = content
        start(shareId)
    }
    
    /**
     * For example, loadPlayBack(7, 100, 200) calls service.loadPlayBack("7", 100, 200).
     */
    fun loadPlayBack(liveId: Int, min: Long, max: Long) {
        roomId = liveId
        this.min = min
        this.max = max
        start(playBackId)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        interactor?.onResult(requestCode, resultCode, data)
    }
    
    /**
     * The consumers are stateless objects that get the view as t, so they do not hold the
     * presenter.
     */
    private object DetailSuccessConsumer : BiConsumer<LiveDetailContainerInteractor<LiveDetailInfo>, LiveDetailInfo> {
        override fun accept(t: LiveDetailContainerInteractor<LiveDetailInfo>, u: LiveDetailInfo) {
            t.onSuccess(u)
        }
    }
    
    private object DetailErrorConsumer : BiConsumer<LiveDetailContainerInteractor<LiveDetailInfo>, Throwable> {
        override fun accept(t: LiveDetailContainerInteractor<LiveDetailInfo>, u: Throwable) {
            t.onFailure()
        }
    }
    
    private object ShareSuccessConsumer : BiConsumer<LiveDetailContainerInteractor<LiveDetailInfo>, RequestResult> {
        override fun accept(t: LiveDetailContainerInteractor<LiveDetailInfo>, u: RequestResult) {
            t.hideProgress()
            t.shareToXbbSuccess(u.message)
        }
    }
    
    /**
     * The server message is used only for a ResultResponseException that has one; any other error
     * falls back to live_text_net_error.
     */
    private object ShareErrorConsumer : BiConsumer<LiveDetailContainerInteractor<LiveDetailInfo>, Throwable> {
        override fun accept(t: LiveDetailContainerInteractor<LiveDetailInfo>, u: Throwable) {
            t.hideProgress()
            val message: String
            if (u is ResultResponseException) {
                message = u.message ?: sGetApplicationContext().getString(R.string.live_text_net_error)
            } else {
                message = sGetApplicationContext().getString(R.string.live_text_net_error)
            }
            t.shareToXbbFailure(message)
        }
    }
    
    private object PlayBackSuccessConsumer : BiConsumer<LiveDetailContainerInteractor<LiveDetailInfo>, Map<String, List<ChatMsg.Msg>>> {
        override fun accept(t: LiveDetailContainerInteractor<LiveDetailInfo>, u: Map<String, List<ChatMsg.Msg>>) {
            t.hideProgress()
            t.loadPlayBackSuccess(u)
        }
    }
    
    /**
     * Uses the same message fallback as ShareErrorConsumer, and hides progress before reporting
     * the failure.
     */
    private object PlayBackErrorConsumer : BiConsumer<LiveDetailContainerInteractor<LiveDetailInfo>, Throwable> {
        override fun accept(t: LiveDetailContainerInteractor<LiveDetailInfo>, u: Throwable) {
            t.hideProgress()
            val message: String
            if (u is ResultResponseException) {
                message = u.message ?: sGetApplicationContext().getString(R.string.live_text_net_error)
            } else {
                message = sGetApplicationContext().getString(R.string.live_text_net_error)
            }
            t.loadPlayBackFailure(message)
        }
    }
    
    
}
