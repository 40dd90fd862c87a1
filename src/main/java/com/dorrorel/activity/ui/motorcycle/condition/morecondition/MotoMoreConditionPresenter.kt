/*
 * Drives a motorcycle filter screen. It fetches option groups from MotoService, wraps them with a
 * local brand group and price group, and flags the options that match the current selection. It
 * reports the number of matching results to the interactor after each change. onCreate must
 * register the three tasks with produce before loadCache, loadData or loadNumber call start on
 * them. The selection changes all edit `selects`, rebuild the flags in `contentList`, notify the
 * interactor and end in loadNumber, which rebuilds `req` from `selects` before asking for the
 * count.
 */
package com.dorrorel.activity.ui.motorcycle.condition.morecondition

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.entity.PopPriceItem
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.ConditionItem
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.Conditions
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

class MotoMoreConditionPresenter : BasePresenter<MotoMoreConditionInteractor>() {
    /**
     * Each task id ties a produce registration to its later start call, so the three values must
     * stay distinct.
     */
    private val cacheTaskId = -0x1
    private val refreshTaskId = -0x2
    private val numberTaskId = -0x3

    private var contentList = ArrayList<Conditions>()
    /**
     * Filled once in onCreate, and the same list is attached to every price group that gets built.
     * Its selection flags therefore survive refreshes and are never reset by
     * clearContentSelection.
     */
    private val priceItems = ArrayList<PopPriceItem>()
    /**
     * The selected options. setSelectData keeps at most one entry for each attribute, but
     * setBrandSelectConditions may add several brand entries.
     */
    private var selects = arrayListOf<CarCondition>()
    private var cacheSuccess = false

    private val motoService = (sGetConfiguration("retrofit") as Retrofit).create(MotoService::class.java)
    private var req = MotoConditionReq()
    private var cityMemory = CityMemory()
    private var cityId = 0
    //请求参数固定写死，不需要赋值
    private var offset = 0
    private var limit = 0
    private var action = 1


    /**
     * Returns the live list, so callers see later changes.
     */
    val selectConditions: List<CarCondition>
        get() = selects

    val carConditionReq: MotoConditionReq
        get() = req

    /**
     * The city id is read once here, so number requests keep using the city that was current when
     * the presenter was created.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceCache()
        produceRefresh()
        produceNumber()
        loadPriceItems()
        cityId = cityMemory.cityId.toInt()
    }

    fun loadCache() {
        start(cacheTaskId)
    }

    fun loadData() {
        start(refreshTaskId)
    }

    fun loadNumber() {
        //处理请求参数
        MotoConditionHelper.bulidReq(selects, req)
        // Both helpers write into `req` from `selects`, so the count request that follows matches
        // the current selection.
        MotoConditionHelper.bulidBrandReq(selects, req)
        start(numberTaskId)
    }

    private fun produceCache() {
        produce(cacheTaskId,
                { async(motoService.getMoreConditionData(true)).convert() },
                { interactor, data ->
                    cacheSuccess = true
                    //添加品牌选项
                    addBrandCondition()
                    //返回的数据
                    contentList.addAll(markSelectedConditions(data.condition_list))
                    //添加价格选项
                    addPriceCondition()
                    // On the first cache success `contentList` is empty, so brand sits at index 0
                    // and the server groups follow, with price inserted at index 2.
                    interactor.onCacheSuccess(contentList)
                }, CacheFailureHandler)
    }

    private fun produceRefresh() {
        produce(refreshTaskId,
                { async(motoService.getMoreConditionData(false)).convert() },
                { interactor, data ->
                    contentList.clear()
                    //添加品牌选项
                    addBrandCondition()
                    // Refresh clears the list first, so the brand and price groups are not
                    // duplicated.
                    contentList.addAll(markSelectedConditions(data.condition_list))
                    //添加价格选项
                    addPriceCondition()
                    interactor.onRefreshSuccess(contentList)
                }, RefreshFailureHandler)
    }

    private fun produceNumber() {
        produce(numberTaskId,
                {
                    // The argument order follows MotoService.getSelectResult. `action`, `offset`
                    // and `limit` are fixed fields rather than values taken from `req`.
                    async(motoService.getSelectResult(
                            action,
                            cityId, req.sortType,
                            offset, limit,
                            req.pbid, req.type,
                            req.production, req.cylinder,
                            req.cooling, req.cyarrange,
                            req.disl
                            , req.selectPrice, false))
                            .convert()
                },
                ResultNumSuccessHandler,
                ResultNumFailureHandler)
    }

    private object CacheFailureHandler : BiConsumer<MotoMoreConditionInteractor, Throwable> {
        override fun accept(t: MotoMoreConditionInteractor, u: Throwable) {
        }
    }

    private object RefreshFailureHandler : BiConsumer<MotoMoreConditionInteractor, Throwable> {
        override fun accept(t: MotoMoreConditionInteractor, u: Throwable) {
            // Failures show only a generic network error string, not the throwable.
            t.onRefreshFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
        }
    }

    private object ResultNumSuccessHandler : BiConsumer<MotoMoreConditionInteractor, MoreSelectResult> {
        override fun accept(t: MotoMoreConditionInteractor, number: MoreSelectResult) {
            // Only `carsNum` from the result reaches the interactor.
            t.onResultNumSuccess(number.carsNum)
        }
    }

    private object ResultNumFailureHandler : BiConsumer<MotoMoreConditionInteractor, Throwable> {
        override fun accept(t: MotoMoreConditionInteractor, u: Throwable) {
            t.onResultNumFailure(sGetApplicationContext().getString(R.string.text_condition_result_failure))
        }
    }

    /**
     * The three resource arrays are read by the same index, so both value arrays must be at least
     * as long as the text array. The first item starts selected. onCreate ignores the return value
     * because items are stored in `priceItems`.
     */
    private fun loadPriceItems(): List<PopPriceItem> {
        val priceTexts = sGetApplication().resources.getStringArray(R.array.moto_price_text)
        val priceMinValues = sGetApplication().resources.getIntArray(R.array.moto_min_price_value)
        val priceMaxValues = sGetApplication().resources.getIntArray(R.array.moto_max_price_value)

        for (i in priceTexts.indices) {
            val item = PopPriceItem()
            item.text = priceTexts[i]
            item.minDPrice = priceMinValues[i].toDouble()
            item.maxDPrice = priceMaxValues[i].toDouble()
            item.isSelected = i == 0
            priceItems.add(item)
        }

        return priceItems
    }

    /**
     * Marks options in place and returns the same list. An option is marked when a selected
     * entry's attribute equals the group key and its id equals the option id. For example, a
     * selection {attribute "cooling", id 3} sets isSelected on option id 3 of the "cooling" group.
     * Brand and price groups are skipped. Flags are only ever set true, so callers clear them
     * first.
     */
    private fun markSelectedConditions(list: List<Conditions>): Collection<Conditions> {
        var i = 0
        val j = selects.size
        while (i < j) {
            var p = 0
            val q = list.size
            while (p < q) {
                val groupKey = list[p].group_key
                if (selects[i].attribute == groupKey && groupKey != "brand" && groupKey != "price") {
                    for (cI in list[p].group_list.indices) {
                        if (selects[i].id == list[p].group_list[cI].id) {
                            list[p].group_list[cI].isSelected = true
                        }
                    }
                }
                p++
            }
            i++
        }

        return list
    }

    /**
     * Inserting at index 2 needs at least two entries already there: the brand group plus one
     * server group. With fewer, add throws IndexOutOfBoundsException.
     */
    private fun addPriceCondition() {
        val c = Conditions()
        c.name = "价格"
        c.group_key = "price"
        c.popPriceItems = priceItems
        contentList.add(2, c)
    }

    private fun addBrandCondition() {
        val c = Conditions()
        c.name = "品牌"
        c.group_key = "brand"
        contentList.add(c)
    }

    /**
     * A checked option replaces any selection with the same attribute, giving one choice per
     * attribute, and then all flags are rebuilt. An unchecked option removes only the entry whose
     * attribute and id both match. Either way a new count is requested.
     */
    fun setSelectData(selectData: ConditionItem, interactor: MotoMoreConditionInteractor) {
        //选中数据,删除相应的attribute,更新select内容
        if (selectData.isSelected) {
            // Walking backwards keeps removeAt from shifting entries that have not been visited
            // yet.
            var i = selects.size - 1
            while (i >= 0) {
                if (selectData.attribute == selects[i].attribute) {
                    selects.removeAt(i)//选择一个后，其他attribute相同的，移除
                }
                i--
            }
            val condition = CarCondition()
            condition.id = selectData.id
            condition.attribute = selectData.attribute
            condition.value = selectData.name
            selects.add(condition)
            interactor.updateSelectsToPosition(selects)
            //更新contentList，并更新面板
            clearContentSelection(contentList)
            markSelectedConditions(contentList)
            interactor.updateContentList(contentList)
        } else {//未选中更新select内容
            var k = selects.size - 1
            while (k >= 0) {
                if (selectData.attribute == selects[k].attribute && selectData.id == selects[k].id) {
                    selects.removeAt(k)
                }
                k--
            }
            interactor.updateSelects(selects)
        }
        interactor.onStartRequestNum()
        loadNumber()
    }

    /**
     * Removal relies on CarCondition equality. Price selections live in `req.selectPrice` and the
     * price view rather than in option flags, so they take their own branch.
     */
    fun removeSelects(carCondition: CarCondition, interactor: MotoMoreConditionInteractor) {
        selects.remove(carCondition)
        interactor.updateSelects(selects)
        if (carCondition.attribute == "price") { //如果删除的是价格选项
            req.selectPrice = null
            interactor.removePriceSelects()
        } else {
            //更新contentList
            clearContentSelection(contentList)
            markSelectedConditions(contentList)
        }
        interactor.updateContentList(contentList)
        interactor.onStartRequestNum()
        loadNumber()
    }

    /**
     * Resets every option flag outside the brand and price groups. It iterates `contentList`
     * directly, whatever list is passed.
     */
    private fun clearContentSelection(list: ArrayList<Conditions>) {
        //清除内容选择
        var i = 0
        val j = contentList.size
        while (i < j) {
            if (contentList[i].group_key != "brand") {
                if (contentList[i].group_key != "price") {
                    for (c in contentList[i].group_list.indices)
                        contentList[i].group_list[c].isSelected = false
                }
            }
            i++
        }
    }

    /**
     * The price items' own flags are left as they are. Only `req.selectPrice` and the price view
     * notifications change.
     */
    fun resetSelects(interactor: MotoMoreConditionInteractor) {
        selects.clear()
        req.selectPrice = null
        interactor.updateSelects(selects)
        //更新contentList，并更新面板
        clearContentSelection(contentList)
        interactor.updateContentList(contentList)
        interactor.toTop()
        interactor.onStartRequestNum()
        loadNumber()
    }

    /**
     * A null list leaves the selection untouched. Otherwise all brand entries are replaced by the
     * given ones.
     */
    fun setBrandSelectConditions(brands: List<CarCondition>?, interactor: MotoMoreConditionInteractor) {
        if (brands != null) {
            val listIt = selects.iterator()
            while (listIt.hasNext()) {
                if (listIt.next().attribute == "brand") {
                    listIt.remove()
                }
            }
            selects.addAll(brands)
            interactor.updateSelectsToPosition(selects)
            interactor.onStartRequestNum()
            loadNumber()
        }
    }

    fun setResultSelectConditions(conditions: ArrayList<CarCondition>, interactor: MotoMoreConditionInteractor) {
        // This adopts the caller's list object, so later edits here also change that list.
        selects = conditions//保存筛选条件

        if (selects.size > 0) {
            //更新contentList
            clearContentSelection(contentList)
            // The cast holds because markSelectedConditions returns its argument, which is
            // `contentList`.
            interactor.updateContentList(markSelectedConditions(contentList) as ArrayList<Conditions>)
        } else {
            clearContentSelection(contentList)
        }

        //判断价格项是否有选中，没有则清空缓存
        if (!restorePriceSelection(interactor)) {
            req.selectPrice = null
            interactor.removePriceSelects()
        }
        interactor.updateSelectsToPosition(selects)
        interactor.onStartRequestNum()
        loadNumber()
    }

    /**
     * If several price entries exist, the last one decides `req.selectPrice`, and refreshPriceView
     * runs once for each entry.
     */
    private fun restorePriceSelection(interactor: MotoMoreConditionInteractor): Boolean {
        var priceNeedRefresh = false
        for (it in selects) {
            if (it.attribute == "price") {
                priceNeedRefresh = true
                req.selectPrice = it.price
                interactor.refreshPriceView(it)
            }
        }
        return priceNeedRefresh
    }

    /**
     * Null or empty input is ignored. Any other list must really be an ArrayList, or the cast
     * throws ClassCastException.
     */
    fun setSelects(selectConditions: List<CarCondition>?) {
        if (selectConditions != null && selectConditions.isNotEmpty()) {
            selects = selectConditions as ArrayList<CarCondition>
        }
    }

    fun setReq(req: MotoConditionReq?) {
        if (req != null) {
            this.req = req
        }
    }

    /**
     * This starts the count task directly, skipping loadNumber, so `req` is not rebuilt from
     * `selects` first.
     */
    fun setPriceRequest(price: String?) {
        req.selectPrice = price
        start(numberTaskId)
    }

    /**
     * A null condition does nothing. Otherwise every existing price entry is removed, and isAdd
     * decides whether the new one replaces them.
     */
    fun updatePriceConditionSelect(isAdd: Boolean, priceCondition: CarCondition?, interactor: MotoMoreConditionInteractor) {
        if (priceCondition != null) {
            removePriceConditions()
            if (isAdd) {
                selects.add(priceCondition)
                interactor.updateSelectsToPosition(selects)
            } else {
                interactor.updateSelects(selects)
            }
        }
    }

    private fun removePriceConditions() {
        var i = selects.size - 1
        while (i >= 0) {
            if (selects[i].attribute == "price") {
                selects.removeAt(i)
            }
            i--
        }
    }

    /**
     * Pushes each stored price entry to the price view without changing any state.
     */
    fun getPriceData(interactor: MotoMoreConditionInteractor) {
        for (c in selects) {
            if (c.attribute == "price")
                interactor.refreshPriceView(c)
        }
    }
}
