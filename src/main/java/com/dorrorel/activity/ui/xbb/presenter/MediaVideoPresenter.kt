/*
 * Drives a paged list of recommended videos, plus favorite, report and praise actions, for a
 * LoadMoreInteractor view. On creation, createRequest calls produce once per request id, pairing a
 * Factory that builds an Observable from a MediaVideoService call with success and error
 * BiConsumers that receive the view. The refresh and load-more pairs share the offset field:
 * successes move it and failures leave it alone. The other requests read xId and mReason at the
 * moment their factory runs.
 */
package com.dorrorel.activity.ui.xbb.presenter

import android.os.Bundle

import com.dorrorel.activity.ui.xbb.data.RecommendVideo
import com.dorrorel.activity.ui.xbb.service.MediaVideoService
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.CommEntity
import com.dorrorel.data.entity.Response
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import nucleus5.presenter.Factory

import retrofit2.Retrofit

class MediaVideoPresenter : BasePresenter<LoadMoreInteractor<RecommendVideo>>() {

    /**
     * Six distinct negative ids, one per produce call in createRequest; removeFavoriteRequestId is
     * -6 while reportRequestId is -4, so the values do not follow declaration order.
     */
    private val refreshRequestId = -1
    private val moreRequestId = -2
    private val addFavoriteRequestId = -3
    private val removeFavoriteRequestId = -6
    private val reportRequestId = -4
    private val praiseRequestId = -5

    /**
     * Built once per presenter from the Retrofit instance stored in configuration under
     * "retrofit", and every factory below calls through it.
     */
    private var mService: MediaVideoService = sGetConfiguration<Retrofit>("retrofit").create(MediaVideoService::class.java)

    /**
     * Read together with mType by both list factories each time they build a request, so the
     * values current at that moment are what gets sent.
     */
    private var mId: Int = 0
    /**
     * Start index for the next load-more page. A refresh followed by two load-mores sends offsets
     * 0, 10 and 20 and leaves this at 30, and a later refresh resets it to 10.
     */
    private var offset: Int = 0
    private val pageSize = 10
    private var mType: Int = 8
    /**
     * Target id for the favorite, report and praise requests; favorites send it as a String via
     * toString, while report and praise send it as an Int.
     */
    private var xId: Int = 0
    /**
     * Sent with the report request alongside xId.
     */
    private var mReason: String = ""

    /**
     * Registers every request right after the base setup, on each creation whether or not
     * savedState is present.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        createRequest()
    }

    /**
     * Fields are read inside each create, not at registration, so values set after this call still
     * reach the requests.
     */
    fun createRequest() {
        // 请求刷新
        produce(refreshRequestId,
                object : Factory<Observable<RecommendVideo>> {
                    override fun create(): Observable<RecommendVideo> = fetchRefreshVideos()

                    // Always asks for the first page at offset 0, ignoring the current offset, so
                    // a refresh restarts the list.
                    private fun fetchRefreshVideos(): Observable<RecommendVideo> {
                        return mService.getMediaVideoList(mId, mType, pageSize, 0)
                                .subscribeOnIO()
                                .observeOnMainThread()
                                .convert()
                    }

                },
                object : BiConsumer<LoadMoreInteractor<RecommendVideo>, RecommendVideo> {
                    override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: RecommendVideo) {
                        applyRefreshResult(t, u)
                    }

                    // Offset becomes pageSize because the page just received covered indices 0 to
                    // 9, and the view takes hasMore from the response itself.
                    private fun applyRefreshResult(interactor: LoadMoreInteractor<RecommendVideo>, video: RecommendVideo) {
                        offset = pageSize
                        interactor.onRefreshSuccess(video, video.hasMore())
                    }
                }, RefreshErrorConsumer)

        // 请求加载更多
        produce(moreRequestId,
                object : Factory<Observable<RecommendVideo>> {
                    override fun create(): Observable<RecommendVideo> = fetchMoreVideos()

                    // Because offset only advances in applyMoreResult, a failed load-more leaves
                    // it unchanged and a repeat asks for the same page.
                    private fun fetchMoreVideos(): Observable<RecommendVideo> {
                        return mService.getMediaVideoList(mId, mType, pageSize, offset)
                                .async()
                                .convert()
                    }
                },
                object : BiConsumer<LoadMoreInteractor<RecommendVideo>, RecommendVideo> {
                    override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: RecommendVideo) {
                        applyMoreResult(t, u)
                    }

                    // Advances only on success, for example from 10 to 20, before handing the page
                    // and its hasMore flag to the view.
                    private fun applyMoreResult(interactor: LoadMoreInteractor<RecommendVideo>, video: RecommendVideo) {
                        offset += pageSize
                        interactor.onMoreSuccess(video, video.hasMore())
                    }
                }, LoadMoreErrorConsumer)

        //加入收藏
        produce(addFavoriteRequestId,
                object : Factory<Observable<Response>> {
                    override fun create(): Observable<Response> = requestAddFavorite()

                    private fun requestAddFavorite(): Observable<Response> {
                        return mService.addFavorite(xId.toString())
                            .async()
                            .convert()
                    }
                },
                AddFavoriteSuccessConsumer,
                AddFavoriteErrorConsumer)

        //取消收藏
        produce(removeFavoriteRequestId,
                object : Factory<Observable<Response>> {
                    override fun create(): Observable<Response> = requestRemoveFavorite()

                    private fun requestRemoveFavorite(): Observable<Response> {
                        return mService.removeFavorite(xId.toString())
                                .async()
                                .convert()
                    }
                },
                RemoveFavoriteSuccessConsumer,
                RemoveFavoriteErrorConsumer)


        //举报
        produce(reportRequestId,
                object : Factory<Observable<CommEntity>> {
                    override fun create(): Observable<CommEntity> = fetchReport()

                    // Sends xId and mReason together, so both must be set before this request
                    // runs.
                    private fun fetchReport(): Observable<CommEntity> {
                        return mService.reportXbb(xId, mReason)
                                .async()
                                .convert()
                    }
                },
                ReportSuccessConsumer,
                ReportErrorConsumer)

        //点赞
        produce(praiseRequestId,
                object : Factory<Observable<Response>> {
                    override fun create(): Observable<Response> = requestPraise()

                    private fun requestPraise(): Observable<Response> {
                        return mService.praiseXbbVideo(xId)
                                .async()
                                .convert()
                    }
                },
                PraiseSuccessConsumer,
                PraiseErrorConsumer)
    }

    /**
     * A stateless singleton shared by every presenter instance. It forwards the error text to
     * onMoreFailure, using an empty string when the Throwable has no message.
     */
    private object LoadMoreErrorConsumer : BiConsumer<LoadMoreInteractor<RecommendVideo>, Throwable> {
        override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: Throwable) {
            handleLoadMoreError(t, u)
        }

        private fun handleLoadMoreError(interactor: LoadMoreInteractor<RecommendVideo>, e: Throwable) {
            interactor.onMoreFailure(e.message ?: "")
        }
    }

    /**
     * Routes to onRefreshFailure instead, so refresh errors and paging errors reach different view
     * callbacks.
     */
    private object RefreshErrorConsumer : BiConsumer<LoadMoreInteractor<RecommendVideo>, Throwable> {
        override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: Throwable) {
            handleRefreshError(t, u)
        }

        private fun handleRefreshError(interactor: LoadMoreInteractor<RecommendVideo>, e: Throwable) {
            interactor.onRefreshFailure(e.message ?: "")
        }
    }

    private object PraiseErrorConsumer : BiConsumer<LoadMoreInteractor<RecommendVideo>, Throwable> {
        override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: Throwable) {
            handlePraiseError(t, u)
        }

        private fun handlePraiseError(interactor: LoadMoreInteractor<RecommendVideo>, e: Throwable) {

        }
    }

    /**
     * Its value type Response matches the Observable<Response> built by requestPraise.
     */
    private object PraiseSuccessConsumer : BiConsumer<LoadMoreInteractor<RecommendVideo>, Response> {
        override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: Response) {
            handlePraiseSuccess(t, u)
        }

        private fun handlePraiseSuccess(interactor: LoadMoreInteractor<RecommendVideo>, u: Response) {

        }
    }

    private object ReportErrorConsumer : BiConsumer<LoadMoreInteractor<RecommendVideo>, Throwable> {
        override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: Throwable) {
            handleReportError(t, u)
        }

        private fun handleReportError(interactor: LoadMoreInteractor<RecommendVideo>, e: Throwable) {
            
        }
    }

    /**
     * Typed on CommEntity rather than Response because the report call's Observable emits
     * CommEntity.
     */
    private object ReportSuccessConsumer : BiConsumer<LoadMoreInteractor<RecommendVideo>, CommEntity> {
        override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: CommEntity) {
            handleReportSuccess(t, u)
        }

        private fun handleReportSuccess(interactor: LoadMoreInteractor<RecommendVideo>, u: CommEntity) {

        }
    }

    private object RemoveFavoriteErrorConsumer : BiConsumer<LoadMoreInteractor<RecommendVideo>, Throwable> {
        override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: Throwable) {
            handleRemoveFavoriteError(t, u)
        }

        private fun handleRemoveFavoriteError(interactor: LoadMoreInteractor<RecommendVideo>, e: Throwable) {

        }
    }

    /**
     * Typed on Response to match the Observable<Response> from requestRemoveFavorite.
     */
    private object RemoveFavoriteSuccessConsumer : BiConsumer<LoadMoreInteractor<RecommendVideo>, Response> {
        override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: Response) {
            handleRemoveFavoriteSuccess(t, u)
        }

        private fun handleRemoveFavoriteSuccess(interactor: LoadMoreInteractor<RecommendVideo>, u: Response) {

        }
    }

    private object AddFavoriteErrorConsumer : BiConsumer<LoadMoreInteractor<RecommendVideo>, Throwable> {
        override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: Throwable) {
            handleAddFavoriteError(t, u)
        }

        private fun handleAddFavoriteError(interactor: LoadMoreInteractor<RecommendVideo>, e: Throwable) {

        }
    }

    /**
     * Typed on Response to match the Observable<Response> from requestAddFavorite.
     */
    private object AddFavoriteSuccessConsumer : BiConsumer<LoadMoreInteractor<RecommendVideo>, Response> {
        override fun accept(t: LoadMoreInteractor<RecommendVideo>, u: Response) {
            handleAddFavoriteSuccess(t, u)
        }

        private fun handleAddFavoriteSuccess(interactor: LoadMoreInteractor<RecommendVideo>, u: Response) {

        }
    }
}
