/*
 * Loads the motorcycle brand list, grouped by letter, through MotoService, and keeps the user's
 * brand selections in step with it. onCreate registers two requests with produce under the ids
 * cacheId and dataId, and loadCache and loadData start them. Each success marks brands whose ids
 * are in brandSelects as selected, keeps the letters and pushes both to the interactor. setSelects
 * should run before a load completes, or earlier selections are not marked. Selecting, removing or
 * resetting then edits brandSelects and the isSelected flags on the held letters together.
 */
package com.dorrorel.activity.ui.motorcycle.condition.brandcondition

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.CarConditionReq
import com.dorrorel.activity.ui.motorcycle.MotoService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.data.entity.CarBrand
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.data.entity.CarCondition
import com.dorrorel.lib.rx.BasePresenter
import retrofit2.Retrofit

class MotoBrandConditionPresenter : BasePresenter<MotoBrandConditionInteractor>() {

    /**
     * Negative ids that tell the two produce registrations apart when start is called.
     */
    private val dataId = -1
    private val cacheId = -2
    private val service : MotoService = sGetConfiguration<Retrofit>("retrofit").create(MotoService::class.java)

    /**
     * Set only when the cache request succeeds and never cleared here.
     */
    var isCacheSuccess = false
    fun isCacheSuccessed() = isCacheSuccess

    private var type = 1
    private var letters: MutableList<CarBrands.Letter> = arrayListOf()
    /**
     * The same list instance is passed to the interactor on every update.
     */
    private val brandSelects = ArrayList<CarCondition>()
    private var req = CarConditionReq()

    fun setReq(req: CarConditionReq) {
        this.req = req
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceCache()
        produceData()
    }

    private var selects: MutableList<CarCondition>? = null
    /**
     * Only conditions whose attribute is "brand" are copied, and they are added after any already
     * held.
     */
    fun setSelects(selects: ArrayList<CarCondition>?) {

        if (selects != null) {

            this.selects = selects

            addBrandSelects(selects)
        }

    }

    private fun addBrandSelects(list: MutableList<CarCondition>): MutableList<CarCondition> {

        for (s in list) {

            if (s.attribute == "brand") {
                brandSelects.add(s)

            }
        }

        return brandSelects
    }

    fun getSelectConditions(): MutableList<CarCondition>? {
        return brandSelects
    }

    fun loadCache() {
        start(cacheId)
    }

    fun loadData() {
        start(dataId)
    }

    private fun produceCache() {
        produce(cacheId, {
            service.getBrandList(type).async().convert()
        }, { interactor: MotoBrandConditionInteractor, brands: CarBrands ->

            isCacheSuccess = true
            letters = markSelected(brands.letters)

            interactor.onRefreshSuccess(letters)

            interactor.updateSelects(brandSelects)

        }, { _: MotoBrandConditionInteractor, _: Throwable ->
        })
    }

    /**
     * Flags are set in place and never cleared here. For example, with a selected id of 5 and
     * letter brands with ids 3 and 5, only brand 5 becomes selected.
     */
    private fun markSelected(list: MutableList<CarBrands.Letter>): MutableList<CarBrands.Letter> {

        for (i in 0 until brandSelects.size) {

            for (y in 0 until list.size) {

                for (index in 0 until list[y].brands.size) {

                    var id = brandSelects[i].id

                    if (id == list[y].brands.get(index).id) {

                        list.get(y).brands.get(index).isSelected = true
                    }
                }
            }

        }
        return list
    }

    private fun produceData() {


        produce(dataId, {
            service.getBrandList(type).async().convert()
        }, { interactor: MotoBrandConditionInteractor, brands: CarBrands ->

            letters = markSelected(brands.letters)

            interactor.onRefreshSuccess(letters)

            interactor.updateSelects(brandSelects)

        }, { interactor: MotoBrandConditionInteractor, _: Throwable ->
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.basicui_text_net_error))
        })
    }

    fun removeSelects(carCondition: CarCondition, interactor: MotoBrandConditionInteractor) {
        // Removal relies on CarCondition equality, while the flag loop below matches by id.
        brandSelects.remove(carCondition)

        interactor.updateSelects(brandSelects)

        for (y in 0 until letters.size) {
            for (index in 0 until letters[y].brands.size) {
                if (carCondition.id == letters[y].brands.get(index).id) {
                    letters[y].brands.get(index).isSelected = false
                }
            }
        }

        var data = letters

        interactor.updateData(data)
    }

    /**
     * A selected brand is added as a new "brand" condition. A deselected one removes every
     * condition with that id.
     */
    fun setSelectBrand(selectData: CarBrand, interactor: MotoBrandConditionInteractor) {

        if (selectData.isSelected) {
            val condition = CarCondition()
            condition.id = selectData.id
            condition.attribute= "brand"
            condition.setValue(selectData.name)

            brandSelects.add(condition)

            interactor.updateSelectsToPosition(brandSelects)

        } else {
            var i = brandSelects.size

            // Walking backwards keeps removeAt from shifting unvisited entries. For example, ids
            // [5, 7, 5] with 5 deselected remove index 2, keep index 1 and remove index 0, leaving
            // [7].
            while (--i >= 0) {

                if (selectData.id == brandSelects.get(i).id) {
                    brandSelects.removeAt(i)
                }
            }
            interactor.updateSelects(brandSelects)
        }

    }

    fun resetSelects(interactor: MotoBrandConditionInteractor) {

        // Clears every selection and every brand flag, then scrolls the view back to the top.
        brandSelects.clear()

        interactor.updateSelects(brandSelects)

        for (y in 0 until letters.size) {
            for (index in 0 until letters[y].brands.size) {
                letters[y].brands.get(index).isSelected = false
            }
        }

        var data = letters

        interactor.updateData(data)

        interactor.toTop()


    }
}
