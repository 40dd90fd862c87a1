/*
 * Shows car category groups, each with its sub-categories, built from type infos passed in the
 * fragment arguments, and marks which group starts expanded. onCreate reads the arguments, and
 * onViewCreated builds the list only when type infos are present. buildEntities must run before
 * the adapter's toggleGroup call, because it is what sets groupIndex. A close menu item asks the
 * host CarsSlideActivity to close everything.
 */
package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.activity.CarsSlideActivity
import com.dorrorel.comp.cars.adapter.CarWholeSlideCategoryAdapter
import com.dorrorel.comp.cars.data.CarWholeSlideEntity
import com.dorrorel.comp.cars.data.CarWholeSlideSubEntity
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.CarsDetailInfo

import nucleus5.presenter.Presenter

@NBSInstrumented
internal class CarWholeCategorySlideFragment : AbsFragment<Presenter<Any>>() {
    /**
     * Index of the group that holds the selected sub-category. buildEntities sets it, and it stays
     * 0 when nothing matches, so the first group is then the one passed to toggleGroup.
     */
    private var groupIndex: Int = 0
    private var typeInfos: ArrayList<CarsDetailInfo.TypeInfo>? = null
    /**
     * Selected id, matched against each sub-category's fid and, in group mode, against group ids
     * too. It stays 0 when the argument is missing.
     */
    private var fid: Long = 0L
    private var isGroup = false
    private var adapter: CarWholeSlideCategoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Each read falls back to null, 0 or false when the fragment was created without
        // arguments.
        typeInfos = arguments?.getParcelableArrayList(keyDataList)
        fid = arguments?.getLong(keyFid) ?: 0L
        isGroup = arguments?.getBoolean(keyIsGroup) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.cars_layout_car_whole_category, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.cars_chose_category))
        // Without type infos the RecyclerView gets no layout manager or adapter.
        typeInfos?.let {
            findRecyclerView()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.cars_menu_category, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // Returns true even when the host is not a CarsSlideActivity and nothing is closed.
            R.id.menu_close -> {
                (activity as? CarsSlideActivity)?.closeAll()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    private fun findRecyclerView() {
        val rv = requireView().findViewById<RecyclerView>(R.id.rv)
        (rv.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        rv.layoutManager = LinearLayoutManager(rv.context)
        adapter = CarWholeSlideCategoryAdapter(buildEntities(typeInfos), fid, isGroup)
        rv.adapter = adapter
        // Runs after buildEntities has set groupIndex. In group mode no toggle is made here, and
        // expansion comes only from the flags on the entities.
        if (!isGroup) adapter?.toggleGroup(groupIndex)
    }

    private fun buildEntities(typeInfos: ArrayList<CarsDetailInfo.TypeInfo>?): MutableList<CarWholeSlideEntity> {
        val carWholeSlideEntities = mutableListOf<CarWholeSlideEntity>()
        // Reads the typeInfos field. Each TypeInfo becomes one group entity, and its list index
        // can become groupIndex.
        this.typeInfos?.withIndex()?.forEach {
            val items = mutableListOf<CarWholeSlideSubEntity>()
            var hasSubExpand = false

            it.value.categoryList.forEach categoryList@{
                // Example: with fid 9 and categories whose fids are 5 and 9, hasSubExpand becomes
                // true, and both categories are still copied.
                if (!hasSubExpand && it.fid == fid) hasSubExpand = true
                val carWholeSlideSubEntity = CarWholeSlideSubEntity(it.id, it.count, it.name, it.fid)
                items.add(carWholeSlideSubEntity)
            }

            // When several groups contain the fid, the later one overwrites groupIndex. Example:
            // group 0 with fids 5 and 6 and group 1 with fid 9, given fid 9, yields groupIndex 1
            // and only group 1 flagged.
            val hasGroupExpand = if (hasSubExpand) {
                groupIndex = it.index
                true
            } else if (isGroup) {
                // Elvis binds tighter than ==, so a group id "12" matches fid 12, and a
                // non-numeric id counts as 0.
                it.value.id.toLongOrNull() ?: 0L == fid
            } else {
                false
            }

            // ptName fills both name fields, and a non-numeric group id becomes 0.
            carWholeSlideEntities.add(CarWholeSlideEntity(
                    it.value.id.toIntOrNull() ?: 0,
                    it.value.ptName,
                    items,
                    it.value.count,
                    it.value.ptName,
                    hasGroupExpand)
            )
        }

        return carWholeSlideEntities
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
