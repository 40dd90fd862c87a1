/*
 * Builds the forum list shown by ForumPagerInteractor from two sources: up to six recently visited
 * forums stored locally through a DAO session, and a recommendation list from the network service.
 * Each source is turned into a RecommondForumResp with its own error fallback, and ResponseMerger
 * zips the two into one response whose oftenList mixes local and server entries, newest first. The
 * combined observable is registered under requestId in onCreate and runs when load() starts it.
 * ForumResultConsumer then decides which list the interactor receives.
 */
package com.dorrorel.activity.ui.pub.presenter

import android.os.Bundle
import com.dorrorel.activity.ui.community.forum.service.CommunityForumListService
import com.dorrorel.activity.ui.pub.interactor.ForumPagerInteractor
import com.dorrorel.activity.ui.pub.util.TimeUtils
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.CommonForumDao
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.CommonForum
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.ForumResp
import com.dorrorel.data.entity.RecommondForumResp
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import java.util.Collections

class ForumPagerPresenter : BasePresenter<ForumPagerInteractor>() {
    /**
     * Opened once by initDaoSession; if it were still null when the local query runs, list!! would
     * throw and the empty fallback would take over.
     */
    private var daoSession: DaoSession? = null

    private val forumService = RetrofitManager.retrofit.create(CommunityForumListService::class.java)

    /**
     * The same id links the producer registered in loadForumData with start() in load().
     */
    private val requestId = 5

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // The session is opened before the producer is built, so the local query has a session
        // when it runs.
        initDaoSession()
        loadForumData()
    }

    /**
     * Must follow onCreate, because the producer for requestId is registered there.
     */
    fun load() {
        start(requestId)
    }

    private fun loadForumData() {
        // Local query returns the six newest rows by Time, descending. A failure here, including
        // the list!! throw, becomes an empty RecommondForumResp through onErrorReturn, so the zip
        // still emits.
        val oftenObservable = Observable.create(ObservableOnSubscribe<MutableList<CommonForum>> { e ->
            val list = daoSession?.commonForumDao?.queryBuilder()?.orderDesc(CommonForumDao.Properties.Time)
                    ?.limit(6)
                    ?.build()
                    ?.list()

            e.onNext(list!!)
            e.onComplete()
        })
                .map(ForumMapper())
                .onErrorReturn(EmptyResponseOnError)

        // ResultFunc unwraps the server result; any error, including a network failure, is
        // replaced by BrokenNetOnError's response instead of ending the stream.
        val recommandForumObservable = forumService.recommendForum()
                .map(ResultFunc())
                .onErrorReturn(BrokenNetOnError)


        // zip waits for one item from each source; because both have fallbacks, a failure in
        // either one alone does not stop the merged result.
        val recommendObservable = Observable.zip(oftenObservable, recommandForumObservable, ResponseMerger)

        // FailureConsumer only sees errors that get past both fallbacks, such as one thrown inside
        // ResponseMerger.
        produce(requestId,
                Strategy.DELIVER_ONLY_ONCE,
                RecommendFactory(recommendObservable),
                ForumResultConsumer,
                FailureConsumer)
    }

    private fun initDaoSession() {
        if (null == daoSession) {
            val dbOperation = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
            val db = dbOperation.writableDb

            daoSession = DaoMaster(db).newSession()
        }
    }

//Mapper
    private inner class ForumMapper : Function<MutableList<CommonForum>, RecommondForumResp> {
        /**
         * Copies the id and name of each stored forum and converts its time string into milles,
         * the value the merger sorts by. An empty input gives a response with an empty list.
         */
        override fun apply(t: MutableList<CommonForum>): RecommondForumResp {
            val recommondForumResp = RecommondForumResp()

            val list = ArrayList<ForumResp>()

            for (commonForum in t) {
                val forumResp = ForumResp()
                forumResp.forumId = commonForum.forumId
                forumResp.forumName = commonForum.forumName
                forumResp.milles = TimeUtils.formatDate2ms(commonForum.time, "yyyy-MM-dd HH:mm:ss")

                list.add(forumResp)
            }

            recommondForumResp.list = list

            return recommondForumResp
        }

    }

//Factory
    private class RecommendFactory(private val observable: Observable<RecommondForumResp>) : Factory<Observable<RecommondForumResp>> {

        override fun create(): Observable<RecommondForumResp> {
            return createObservable()
        }

        /**
         * The upstream work (database query, network call and merge) runs on the IO scheduler, and
         * the consumers are called on the Android main thread.
         */
        fun createObservable(): Observable<RecommondForumResp> {
            return observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }

    }

//Consumer
    private object ForumResultConsumer : BiConsumer<ForumPagerInteractor, RecommondForumResp?> {
        /**
         * A non-empty merged oftenList is sent first, with the flag true. Otherwise the server
         * list is sent with false, unless the data is marked broken, in which case onFailure is
         * called. A null response is ignored.
         */
        override fun accept(forumPagerInteractor: ForumPagerInteractor, forumResp: RecommondForumResp?) {
            forumResp?.run {
                if (!oftenList.isNullOrEmpty()) {
                    forumPagerInteractor.onSuccess(oftenList, true)
                } else if (!isBrokenNetData) {
                    forumPagerInteractor.onSuccess(list, false)
                } else {
                    forumPagerInteractor.onFailure()
                }
            }
        }
    }

    private object FailureConsumer : BiConsumer<ForumPagerInteractor, Throwable> {
        override fun accept(forumPagerInteractor: ForumPagerInteractor, throwable: Throwable) {
            forumPagerInteractor.onFailure()
        }

    }

//OnErrorReturn
    private object EmptyResponseOnError : Function<Throwable, RecommondForumResp> {
        @Throws(Exception::class)
        override fun apply(throwable: Throwable): RecommondForumResp {
            // The local read failed, so the response is empty and adds nothing to the merge.
            return RecommondForumResp()
        }
    }

    private object BrokenNetOnError : Function<Throwable, RecommondForumResp> {
        @Throws(Exception::class)
        override fun apply(throwable: Throwable): RecommondForumResp {
            // The network fallback is the only one built with true. The merger copies
            // isBrokenNetData from this side only, so the consumer can report failure.
            return RecommondForumResp(true)
        }
    }

//Merger
    private object ResponseMerger : BiFunction<RecommondForumResp?, RecommondForumResp?, RecommondForumResp> {
        /**
         * The result's oftenList joins the server's oftenList with the local list, and its list is
         * the server list passed through unchanged. For example, local milles 300 and 100 plus a
         * server entry at 200 give 300, 200, 100.
         */
        override fun apply(oftenResp: RecommondForumResp, recommendForumResp: RecommondForumResp): RecommondForumResp {
            val forumResp = RecommondForumResp()

            val oftenList = oftenResp?.list
            val list = recommendForumResp?.list
            val recommendList = recommendForumResp?.oftenList

            val mergeList = ArrayList<ForumResp>()

            if (null != recommendList && recommendList.size > 0) {
                mergeList.addAll(recommendList)
            }

            if (null != oftenList && oftenList.size > 0) {
                mergeList.addAll(oftenList)
            }

            // Sorting happens before removing duplicates, so where equal entries exist, the newest
            // one is kept.
            Collections.sort(mergeList, MillesComparator)

            var tempList = ArrayList<ForumResp>()

            // Keeps the first occurrence of each entry, as judged by ForumResp.equals.
            for (forum in mergeList) {
                if (!tempList.contains(forum)) {
                    tempList.add(forum)
                }
            }

            forumResp.oftenList = tempList
            forumResp.list = list
            // A missing server response or flag counts as not broken.
            forumResp.isBrokenNetData = recommendForumResp?.isBrokenNetData?:false

            return forumResp
        }

        private object MillesComparator : Comparator<ForumResp> {

            /**
             * Orders by milles descending: compare with milles 300 against 200 returns -1, so 300
             * sorts first.
             */
            override fun compare(o1: ForumResp, o2: ForumResp): Int {
                return if (o2.milles < o1.milles) {
                    -1
                } else if (o2.milles == o1.milles) {
                    0
                } else 1

            }
        }
    }
}
