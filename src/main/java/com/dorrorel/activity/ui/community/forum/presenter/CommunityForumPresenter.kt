/*
 * Loads the forum category list by zipping a local query of the six newest recently used forums
 * (ordered by Time) with the network recommendation call, merging both into one RecommondForumResp
 * and handing it to the view. onCreate opens the DAO session and then registers the zipped stream
 * under loaderId, and getCommonForum starts that same loader. Each source is given an error
 * fallback, so a failed database read or request still lets zip emit. deliverResult then chooses
 * between the merged recent list, a failure callback and the server list.
 */
package com.dorrorel.activity.ui.community.forum.presenter

import android.os.Bundle

import com.dorrorel.activity.ui.community.forum.interactor.CommunityForumInteractor
import com.dorrorel.activity.ui.community.forum.service.CommunityForumListService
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

import org.greenrobot.greendao.database.Database

/**
 * 圈子分类列表P层
 */
class CommunityForumPresenter : BasePresenter<CommunityForumInteractor<List<ForumResp>>>() {
    /**
     * produce and start must use this same id, or getCommonForum would start nothing.
     */
    private val loaderId = 5
    private var mDaoSession: DaoSession? = null

    private val forumListService = RetrofitManager.getRetrofit()
            .create(CommunityForumListService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Must run before produceForumData so that the database query finds a session when the
        // stream is subscribed.
        initDaoSession()
        produceForumData()

    }

    /**
     * 获取圈子列表
     */
    fun getCommonForum() {
        start(loaderId)
    }


    /**
     * 加载分类列表数据
     */
    private fun produceForumData() {
        //增加缓存的数据
        val observable1 = Observable
                .create(ObservableOnSubscribe<List<CommonForum>> {
                    val list = mDaoSession?.commonForumDao?.queryBuilder()?.orderDesc(CommonForumDao.Properties.Time)?.limit(6)?.build()?.list()
                    // If the session or query yields null, the !! throws, and onErrorReturn below
                    // turns that into an empty RecommondForumResp.
                    it.onNext(list!!)
                    it.onComplete()
                })
                .map(Fuc2())
                .onErrorReturn {
                    RecommondForumResp()
                }
        val observable2 = forumListService.recommendForum()
                .map(ResultFunc())
                .onErrorReturn {
                    // This fallback lets zip still emit when the request fails; merge copies its
                    // isBrokenNetData into the result.
                    RecommondForumResp(true)
                }
        val zip = Observable
                .zip(observable1, observable2, BiFunction { t1: RecommondForumResp?, t2: RecommondForumResp? ->
                    return@BiFunction merge(t1, t2)
                })
        produce(loaderId, Strategy.DELIVER_ONLY_ONCE, ObservableFactory(zip),
                BiConsumer { a, b ->
                    deliverResult(a, b)
                }, BiConsumer { v, t ->
            deliverError(v, t)
        })
    }

    class ObservableFactory(private val observable: Observable<RecommondForumResp>) : Factory<Observable<RecommondForumResp>> {
        override fun create(): Observable<RecommondForumResp> {
            // The query and request run on the io scheduler, and results are observed on the main
            // thread so view callbacks can touch the UI.
            return observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    private fun deliverResult(view: CommunityForumInteractor<List<ForumResp>>, response: RecommondForumResp?) {
        if (response != null) {
            // A non-empty merged recent list wins and is reported with isCommon true; only
            // otherwise does the network state or plain list matter.
            if ((response.oftenList?.size ?: 0) > 0) {
                view.onSuccess(response.oftenList, true)
            } else {
                // With no recent entries and a broken network result, the view gets onFailure
                // instead of an empty success.
                if (response.isBrokenNetData())
                    view.onFailure()
                else
                    view.onSuccess(response.list)
            }
        }
    }

    private fun deliverError(view: CommunityForumInteractor<List<ForumResp>>, t: Throwable) {
        view.onFailure()
    }

    private fun initDaoSession() {
        if (null == mDaoSession) {
            val helper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
            val db: Database = helper.getWritableDb()
            mDaoSession = DaoMaster(db).newSession()
        }
    }

    //合并缓存数据,和最新数据
    private fun merge(response1: RecommondForumResp?, response2: RecommondForumResp?):
            RecommondForumResp {
        val response = RecommondForumResp()
        // The server supplies both list and oftenList, while the local cache contributes only its
        // list (hot).
        val list = response2?.list
        val cache = response2?.oftenList
        val hot = response1?.list

        val merged = ArrayList<ForumResp>()
        if (cache != null && cache.size > 0) {
            merged.addAll(cache)
        }

        if (hot != null && hot.size > 0) {
            merged.addAll(hot)
        }

        // This sorts by milles, newest first; for example, server 300 and 100 plus local 200 give
        // 300, 200, 100.
        merged.sortWith(Comparator { o1, o2 ->
            if (o2.milles < o1.milles) {
                return@Comparator -1
            } else if (o2.milles == o1.milles) {
                return@Comparator 0
            } else return@Comparator 1
        })

        val localList = ArrayList<ForumResp>()

        // Removes duplicates using ForumResp equality, keeping the first, which after sorting is
        // the newest occurrence.
        merged.forEach {
            if (!localList.contains(it)) {
                localList.add(it)
            }
        }

        response.oftenList = localList
        response.list = list
        // A missing server response counts as not broken.
        response.isBrokenNetData = (response2?.isBrokenNetData ?: false)
        return response
    }

    inner class Fuc2 : Function<List<CommonForum>, RecommondForumResp> {
        override fun apply(data: List<CommonForum>): RecommondForumResp {
            val response = RecommondForumResp()
            val list = ArrayList<ForumResp>()
            data.forEach {
                val forumResp = ForumResp()
                forumResp.forumId = it.forumId
                forumResp.forumName = it.forumName
                // The stored time string is parsed to milliseconds so that merge can order local
                // entries against server ones.
                val milles = TimeUtils.formatDate2ms(it.time, "yyyy-MM-dd HH:mm:ss")
                forumResp.milles = milles
                list.add(forumResp)
            }
            response.list = list
            return response
        }
    }
}
