/*
 * Loads the sub-forum list for one forum and delivers it to the interactor a single time per
 * start. refresh stores the forum id and starts the request registered in onCreate, unless a load
 * is already in progress. The factory unwraps the response with ResultFunc on the io scheduler and
 * delivers on the main thread. Both the success and the error callbacks clear isRefresh, which
 * lets the next refresh start again.
 */
package com.dorrorel.activity.ui.discovery.presenter

import android.os.Bundle

import com.dorrorel.activity.ui.discovery.ApiService.PostApiService
import com.dorrorel.activity.ui.discovery.interactor.SubForumListInteractor
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.SubForumList
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import nucleus5.presenter.Factory

class SubForumListPresenter() : BasePresenter<SubForumListInteractor<SubForumList>>() {
    private val loadKey = 1
    private var forumId: Long = 0

    private val apiService: PostApiService
            = RetrofitManager.retrofit.create(PostApiService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        loadSubForumList()
    }

    //是否已经在加载中
    var isRefresh = false

    fun refresh(forumId: Long) {
        this.forumId = forumId
        if (!isRefresh) {
            isRefresh = true
            start(loadKey)
        }
    }

    private fun loadSubForumList() {
        produce(loadKey, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<SubForumList>> {
            // forumId is read when the request subscribes, so it is the value that refresh stored
            // just before start.
            val data = apiService.getSubForumList(forumId)
            data.map(ResultFunc<SubForumList>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { interactor, vote ->
            isRefresh = false
            interactor.onRefreshSuccess(vote)
        }, BiConsumer { interactor, error ->
            isRefresh = false
            interactor.onRefreshFailure()
        })
    }
}
