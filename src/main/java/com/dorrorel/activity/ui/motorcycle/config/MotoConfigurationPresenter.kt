/*
 * Fetches motorcycle configuration data through a Retrofit service as two registered requests: a
 * cache request (id -1, last argument true) and a load request (id -2, last argument false).
 * onCreate must register both producers before cache() or load() starts one. setIds should come
 * first, because each factory reads ids only when it runs. Results reach the interactor on the
 * main thread, and only the load request reports failures.
 */
package com.dorrorel.activity.ui.motorcycle.config

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import com.dorrorel.lib.rx.exception.ResultResponseException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class MotoConfigurationPresenter : BasePresenter<MotoConfigInteractor>() {

    /**
     * Read by both factories at run time. A null value yields an empty ids string.
     */
    private var ids: LongArray? = null
    private var cityId: Long? = null
    private var seriesId: Long? = null
    /**
     * Only a non-null cache result sets this flag. A failed cache request leaves it false because
     * its error consumer does nothing.
     */
    private var cacheSuccess = false

    private val service = (sGetConfiguration("retrofit") as Retrofit)
            .create(MobileCompareService::class.java)

    private val cacheId = -1
    private val loadId = -2

    fun setIds(ids: LongArray?) {
        this.ids = ids
    }

    fun cache() {
        start(cacheId)
    }

    fun load() {
        start(loadId)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        initProducers()
    }

    val isCacheSuccess: Boolean
        get() = cacheSuccess

    private fun initProducers() {
        produce(cacheId, Strategy.DELIVER_ONLY_ONCE, Factory {
            // When unset, cityId falls back to 475 and seriesId falls back to 0.
            service.getConfigurationData(idsToIdsString(ids), cityId
                    ?: 475L, seriesId ?: 0L, true)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { interactor, json ->
            if (json != null) {
                cacheSuccess = true
                interactor.onCacheSuccess(json)
            }
        }, BiConsumer { _, _ -> })

        produce(loadId, Strategy.DELIVER_ONLY_ONCE, Factory {
            service.getConfigurationData(idsToIdsString(ids), cityId
                    ?: 475L, seriesId ?: 0, false)
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { interactor, json ->
            if (json != null) {
                interactor.onLoadSuccess(json)
            }
        }, BiConsumer { interactor, throwable ->
            val msg = (throwable as? ResultResponseException)?.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onLoadFailure(msg)
        })
    }

    /**
     * Joins the ids with underscores. For example, [12, 34] prints as "[12, 34]", loses its
     * brackets, becomes "12_ 34" and finally "12_34". An empty array ends as "", the same as null.
     */
    private fun idsToIdsString(longs: LongArray?): String {
        val ids: String = if (longs != null) java.util.Arrays.toString(longs) else ""
        val st2 = Regex("\\[").replace(ids, "")
        val st3 = Regex("]").replace(st2, "")
        val st4 = Regex(",").replace(st3, "_")
        return Regex(" ").replace(st4, "")
    }
}
