/*
 * Full-screen list of CarsDetailInfo.BasicInfo entries, opened with a starting position. onCreate
 * pulls the position and the list from the KEY_POSITION and KEY_DATA arguments. onViewCreated sets
 * the title and the back icon, then hands both values to CarWholeBasicSlideAdapter in a vertical
 * RecyclerView. The home button finishes the screen.
 */
package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.adapter.CarWholeBasicSlideAdapter
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.CarsDetailInfo
import nucleus5.presenter.Presenter

@NBSInstrumented
class CarWholeBasicSlideFragment : AbsFragment<Presenter<Any>>() {
    /**
     * Defaults to 0, both when there are no arguments and when the key is absent.
     */
    private var currentPosition: Int = 0
    /**
     * Stays null when no list was passed. It is handed to the adapter as is.
     */
    private var basicInfos: ArrayList<CarsDetailInfo.BasicInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives the home (back) item.
        setHasOptionsMenu(true)

        currentPosition = arguments?.getInt(KEY_POSITION) ?: 0

        basicInfos = arguments?.getParcelableArrayList(KEY_DATA)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.cars_layout_car_whole_basic_slide, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title and back icon go through AbsFragment helpers. The icon is only set when a
        // context is attached.
        setTitle(getString(R.string.cars_chose_basic))
        context?.let {
            allowBack(true, it.resources.getDrawable(R.drawable.ic_back_selector))
        }

        findRecyclerView()
    }

    private fun findRecyclerView() {
        val recyclerView: RecyclerView = requireView().findViewById(R.id.rv)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The adapter gets the starting position and the list. What it does with the position is
        // its own concern.
        recyclerView.adapter = CarWholeBasicSlideAdapter(currentPosition,basicInfos)

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // android.R.id.home is the toolbar Up button, which closes this screen. All other items
        // fall through to the default handling.
        return if (item!!.itemId == android.R.id.home) {
            finish()
            true
        } else
            super.onOptionsItemSelected(item)
    }
}
