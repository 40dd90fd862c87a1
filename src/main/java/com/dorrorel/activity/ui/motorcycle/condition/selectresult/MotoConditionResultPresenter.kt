/*
 * Loads a paged list of motorcycles that match the selected conditions, price, sort type and
 * remembered city, and passes each page to an interactor. onCreate registers two producers under
 * refreshId and moreId, and both build the same service request from carConditionReq and the
 * shared offset. loadData resets offset and rebuilds the request before it starts the refresh
 * producer, while next starts the load-more producer. Both success paths advance offset by limit
 * only when a non-empty list arrives, so each later page continues from there. The presenter also
 * builds sort tabs from a string array resource and tracks which one is selected.
 */
package com.dorrorel.activity.ui.motorcycle.condition.selectresult

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.entity.SortItem
import com.dorrorel.activity.ui.motorcycle.MotoService
import com.dorrorel.activity.ui.motorcycle.condition.MotoConditionHelper
import com.dorrorel.activity.ui.motorcycle.condition.selectresult.entity.MoreSelectResult
import com.dorrorel.activity.ui.motorcycle.condition.selectresult.entity.MotoConditionReq
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.configuration.sGetApplication
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.data.entity.CarCondition
import com.dorrorel.lib.rx.BasePresenter

import io.reactivex.functions.BiConsumer

import retrofit2.Retrofit

class MotoConditionResultPresenter:BasePresenter<MotoConditionResultInteractor>() {
    /**
     * Start index of the next page to request: it is reset to 0 by loadData and grows by limit
     * after each non-empty page.
     */
    private var offset = 0
    private var cityId = 0
    /**
     * Keys passed to produce and start, one per producer, so refresh and load-more run separately.
     */
    private val refreshId = -1
    private val moreId = -2
    private var sortTexts: List<String>? = null

    private val sortTabs: MutableList<SortItem?> = ArrayList<SortItem?>()
    private var selectConditions: ArrayList<CarCondition> = ArrayList<CarCondition>()

    private val priceCondition = CarCondition()
    /**
     * Filled by MotoConditionHelper from selectConditions and read field by field each time either
     * producer runs.
     */
    val carConditionReq: MotoConditionReq = MotoConditionReq()
    private val motoService: MotoService = sGetConfiguration<Retrofit>("retrofit")
        .create<MotoService>(MotoService::class.java)
    var cityName = ""
        private set
    private var cityMemory: CityMemory = CityMemory()
    private var action = 2
    private var limit = 20
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The producer lambdas read cityId and the request only when they run, so the values
        // assigned below are used as long as nothing is started before this method finishes.
        fetchSelectResult()
        registerLoadMore()
        loadSortTexts()
        cityId = cityMemory.getCityId().toInt()
        cityName = cityMemory.cityName
        priceCondition.attribute = "price"
        // Sort type 1 matches the id of the first sort tab, which getSortTabList marks as
        // selected.
        carConditionReq.sortType = 1
    }

    /**
     * A null list keeps the current conditions; a non-null list must be an ArrayList at runtime or
     * the cast throws.
     */
    fun setIntenData(price: String?, selectConditions: List<CarCondition>?) {
        carConditionReq.selectPrice = price
        if (null != selectConditions) {
            // the caller's list is taken over, not copied
            this.selectConditions = selectConditions as ArrayList<CarCondition>

        }
    }

    fun loadData() {
        // Resetting first makes the refresh request ask for the first page.
        offset = 0
        // The request must be rebuilt before start, because the producer reads carConditionReq
        // when it runs.
        MotoConditionHelper.bulidReq(selectConditions, carConditionReq)
        MotoConditionHelper.bulidBrandReq(selectConditions, carConditionReq)
        start(refreshId)
    }

    /**
     * Continues from the offset left by the last successful page; nothing stops a call before any
     * refresh.
     */
    operator fun next() {
        start(moreId)
    }


    private fun fetchSelectResult() {
        produce(refreshId, {
            convert(async(motoService.getSelectResult(
                action,
                cityId,
                carConditionReq.sortType,
                offset,
                limit,
                carConditionReq.pbid,
                carConditionReq.type,
                carConditionReq.production,
                carConditionReq.cylinder,
                carConditionReq.cooling,
                carConditionReq.cyarrange,
                carConditionReq.disl,
                carConditionReq.selectPrice,
                false
            )))
        },
            BiConsumer { interactor: MotoConditionResultInteractor, result ->
                if (result.motoList != null && result.motoList.size > 0) {
                    // With limit 20, the first page moves offset from 0 to 20, so the next
                    // load-more asks for items from 20.
                    offset += limit
                    val motoList = result.motoList
                    // hasMore counts as true only when it equals 1.
                    interactor.onRefreshSuccess(
                        motoList,
                        result.carsNum,
                        if (result.hasMore == 1) true else false
                    )
                } else {
                    // A null or empty list leaves offset unchanged.
                    interactor.onEmpty()
                }
            }, RefreshErrorHandler)
    }


    private fun registerLoadMore() {
        produce<MoreSelectResult>(
            moreId, {
                convert(async(motoService.getSelectResult(
                    action,
                    cityId,
                    carConditionReq.sortType,
                    offset,
                    limit,
                    carConditionReq.pbid,
                    carConditionReq.type,
                    carConditionReq.production,
                    carConditionReq.cylinder,
                    carConditionReq.cooling,
                    carConditionReq.cyarrange,
                    carConditionReq.disl,
                    carConditionReq.selectPrice,
                    false)
                ))
            },
            BiConsumer { interactor: MotoConditionResultInteractor, result: MoreSelectResult ->
                if (result.motoList != null && result.motoList.size > 0) {
                    // A null or empty page is dropped without notifying the interactor.
                    offset += limit
                    val motoList = result.motoList
                    interactor.onMoreSuccess(motoList, if (result.hasMore == 1) true else false)
                }
            },
            LoadMoreErrorHandler
        )
    }

    private fun loadSortTexts() {
        val stringArray: Array<String> =
            sGetApplication().getResources().getStringArray(R.array.moto_sort_text)
        // Until this runs, sortTexts stays null and getSortTabList returns an empty list.
        sortTexts = stringArray.toMutableList()
    }

    /**
     * Removal uses the condition's equals. A price condition also clears selectPrice, so the
     * reload drops the price filter. The reload then starts again from offset 0.
     */
    fun removeSelects(carCondition: CarCondition, interactor: MotoConditionResultInteractor) {
        selectConditions.remove(carCondition)
        if (carCondition.attribute == "price") {
            carConditionReq.selectPrice =null
        }
        interactor.updateSelects(selectConditions, false)
        loadData()
    }


    fun setSortType(sortType:Int){
        carConditionReq.sortType  = sortType
    }

    fun getSelectConditions(): List<CarCondition> {
        return selectConditions
    }

    fun setSelectConditions(
        selectConditions: List<CarCondition>,
        interactor: MotoConditionResultInteractor
    ) {
        // Unlike removeSelects, this notifies with true and does not reload; the runtime list must
        // be an ArrayList.
        this.selectConditions = selectConditions as ArrayList<CarCondition>
        interactor.updateSelects(this.selectConditions, true)
    }

    /**
     * Each call rebuilds the tabs and resets the selection to the first one. For example, three
     * texts give ids 1, 2 and 3, with id 1 selected.
     */
    fun getSortTabList(): List<SortItem?> {
        if (sortTexts != null) {
            sortTabs.clear()
            val size = sortTexts!!.size
            for (i in 0 until size) {
                val sortItem = SortItem()
                sortItem.isSelected = (0 == i)
                sortItem.title = sortTexts!![i]
                sortItem.id = i + 1
                sortTabs.add(sortItem)
            }
        }

        return sortTabs
    }

    /**
     * Only the selection flags change; the request's sort type must be set separately through
     * setSortType.
     */
    fun resetSortTabSelect(sortItem: SortItem) {
        for (listSort in sortTabs) {
            listSort?.isSelected = (listSort?.id == sortItem.id)
        }
    }



    /**
     * Every load-more failure shows the same network error text, and the throwable is ignored.
     */
    private object LoadMoreErrorHandler : BiConsumer<MotoConditionResultInteractor, Throwable> {
        override fun accept(
            interactor: MotoConditionResultInteractor,
            throwable: Throwable
        ) {
            notifyMoreFailure(interactor, throwable)
        }

        fun notifyMoreFailure(
            interactor: MotoConditionResultInteractor,
            throwable: Throwable?
        ) {
            interactor.onMoreFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

    /**
     * Every refresh failure shows the same network error text, whatever the throwable is.
     */
    private object RefreshErrorHandler : BiConsumer<MotoConditionResultInteractor, Throwable> {
        override fun accept(
            interactor: MotoConditionResultInteractor,
            throwable: Throwable
        ) {
            notifyRefreshFailure(interactor, throwable)
        }

        fun notifyRefreshFailure(
            interactor: MotoConditionResultInteractor,
            throwable: Throwable?
        ) {
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))

        }
    }

    /**
     * Changes only the request price; selectConditions is left as it is.
     */
    fun setReqPrice(reqPrice: String?) {
        this.carConditionReq.selectPrice = reqPrice
    }
}
