/*
 * Loads a month's list of new motorcycle launches in pages of 20 through three restartable
 * requests: cache, refresh and more. onCreate registers one producer for each, under ids -1, -2
 * and -3. loadCache, load and more set the month and offset, then start the matching request. The
 * cache request starts the refresh whether it succeeds or fails. The offset field is shared: each
 * success handler moves it past the items loaded so far. Responses are flattened by toMotoItems
 * into list rows before they reach the view.
 */
package com.dorrorel.activity.ui.motorcycle.newmoto.motolaunchlist

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.MotoService
import com.dorrorel.activity.ui.motorcycle.newmoto.entity.ListInfo
import com.dorrorel.activity.ui.motorcycle.newmoto.entity.MotoItem
import com.dorrorel.activity.ui.motorcycle.newmoto.entity.NewMotoLaunchResp
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory

import retrofit2.Retrofit

class NewMotoLaunchListPresenter : BasePresenter<NewMotoLaunchListInteractor>() {
    /**
     * Built once per presenter from the Retrofit instance stored under "retrofit" in the
     * configuration.
     */
    private val motoService: MotoService = sGetConfiguration<Retrofit>("retrofit").create(MotoService::class.java)
    /**
     * Both more handlers clear this when the request ends, on success or failure.
     */
    var isLoadMore: Boolean = false
    /**
     * Start index for the next more request. loadCache and load reset it to 0. A cache or refresh
     * success sets it to pageSize, and each more success adds pageSize. Example: a refresh then
     * two mores request from 0, 20 and 40, leaving offset at 60.
     */
    private var offset: Int = 0
    /**
     * The factories read this when the request starts, so each public load method sets it before
     * calling start.
     */
    var currentMonthId: Int = 0
    var isCacheSuccess = false
    private val pageSize = 20
    private val cacheRequestId = -1
    private val refreshRequestId = -2
    private val moreRequestId = -3

    /**
     * The producers are registered here so that later start calls with these ids have something to
     * run.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestCache()
        requestRefresh()
        requestMore()
    }

    fun loadCache(monthId: Int) {
        currentMonthId = monthId
        offset = 0
        start(cacheRequestId)
    }

    /**
     * If the refresh then fails, offset stays at 0, so the next more asks for the first page
     * again.
     */
    fun load(monthId: Int) {
        currentMonthId = monthId
        offset = 0
        start(refreshRequestId)
    }

    /**
     * Offset is kept here, so loading continues after the rows already shown.
     */
    fun more(monthId: Int) {
        currentMonthId = monthId
        start(moreRequestId)
    }

    private fun requestMore() {
        produce<NewMotoLaunchResp>(moreRequestId, Strategy.DELIVER_ONLY_ONCE, Factory {
            // Runs when the request starts, reading currentMonthId and offset at that moment. The
            // call runs on the io scheduler, and results come back on the main thread, where the
            // handlers touch the view and fields.
            return@Factory motoService.getNewCarsLaunchList(0, currentMonthId, offset, pageSize, false)
                    .map<NewMotoLaunchResp>(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer<NewMotoLaunchListInteractor, NewMotoLaunchResp?>{ m, n ->
            offset += pageSize
            // Offset advances by a full page however many items came back, and even when the
            // response is null.
            isLoadMore = false

            // A null response sends nothing to the view.
            n?.run {
                m.onMoreSuccess(n.listInfo.toMotoItems(),n.hasMore())
            }
        }, BiConsumer<NewMotoLaunchListInteractor, Throwable> { m, _ ->
            isLoadMore = false
            // Offset is left unchanged on failure, so a retry asks for the same page.
            m.onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })
    }

    private fun requestRefresh() {
        produce<NewMotoLaunchResp>(refreshRequestId, Strategy.DELIVER_ONLY_ONCE, Factory {
            // Refresh always asks for the first page, and on success sets offset so the next more
            // asks for the second.
            return@Factory motoService.getNewCarsLaunchList(1, currentMonthId, 0, pageSize, false)
                    .map<NewMotoLaunchResp>(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer<NewMotoLaunchListInteractor, NewMotoLaunchResp>{ m, n ->
            offset = pageSize
            m.run {
                onRefreshSuccess(n.listInfo.toMotoItems(),n.hasMore())
            }

        }, RefreshFailureConsumer)
    }

    /**
     * Ignores the throwable and reports the same generic network-error string that the more
     * failure uses.
     */
    private object RefreshFailureConsumer : BiConsumer<NewMotoLaunchListInteractor, Throwable> {

        @Throws(Exception::class)
        override fun accept(m: NewMotoLaunchListInteractor, n: Throwable) {
            handleRefreshError(m, n)
        }

        private fun handleRefreshError(m: NewMotoLaunchListInteractor, n: Throwable) {
            val msg = sGetApplicationContext().getString(R.string.text_net_error)
            m.onRefreshFailure(msg)
        }
    }

    private fun requestCache() {
        produce<NewMotoLaunchResp>(cacheRequestId, Strategy.DELIVER_ONLY_ONCE, Factory {
            // The cache result advances offset past the first page; the refresh that follows always
            // asks for the first page.
            return@Factory motoService.getNewCarsLaunchList(1, currentMonthId, offset, pageSize, true)
                    .map<NewMotoLaunchResp>(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer<NewMotoLaunchListInteractor, NewMotoLaunchResp>{ m, n ->
            isCacheSuccess = true
            // Offset is moved past the first page so that a more issued right after the cache
            // continues from there.
            offset = pageSize
            m.run {
                onCacheSuccess(n.listInfo.toMotoItems(),n.hasMore())
            }
            // Chaining the refresh here means cached rows are followed by a network load. The
            // failure handler below does the same.
            start(refreshRequestId)
        }, BiConsumer<NewMotoLaunchListInteractor?, Throwable?>{ _, _ ->
            start(refreshRequestId)
        })
    }

    /**
     * Puts unlisted groups first, then one divider row, then listed groups, and tags each item
     * with its group's dateTime and viewType 1. A null ListInfo gives an empty list. Example:
     * unlisted groups of 1 and 2 items and one listed group of 3 give 3 + 1 + 3 = 7 rows. The
     * response's own MotoItem objects are changed in place.
     */
    private fun ListInfo?.toMotoItems():ArrayList<MotoItem>{
        val motoList = arrayListOf<MotoItem>()
        if(this == null){
            return  motoList
        }
        if(!unlistedList.isNullOrEmpty()){
            unlistedList!!.forEach {
                it.motoList!!.forEach { moto->
                    moto.groupName = it.dateTime
                    moto.viewType = 1
                    motoList.add(moto)
                }
            }
        }

        if (!unlistedList.isNullOrEmpty() && !listedList.isNullOrEmpty()){
            // The divider is a blank MotoItem with viewType 2, added only when both sections have
            // groups.
            motoList.add(MotoItem().apply { viewType = 2 })
        }

        if (!listedList.isNullOrEmpty()){
            listedList!!.forEach {
                it.motoList!!.forEach { moto->
                    moto.groupName = it.dateTime
                    moto.viewType = 1
                    motoList.add(moto)
                }
            }
        }

        return motoList
    }

    fun isCacheSuccessed(): Boolean {
        return isCacheSuccess
    }
}
