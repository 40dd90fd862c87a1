/*
 * Fragment that shows a list of competitor entries with a replay button and a gallery button. It
 * reads its list, ids and names from the arguments set by newCarRecommendFragment. Taps on rows,
 * on replay and on the gallery use these fields to open detail or gallery screens, and some of
 * these actions also post an EventBus event.
 */
package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.activity.carsDetailFragmentOpen
import com.dorrorel.comp.cars.adapter.CarsContentRecommendAdapter
import com.dorrorel.comp.cars.event.CarsDetailEvent
import com.dorrorel.comp.cars.interactor.CarsContentItemInteractor
import com.dorrorel.comp.cars.presenter.CarContentItemPresenter
import com.dorrorel.comp.navigator.groups.images.toCarGallery
import com.dorrorel.comp.navigator.groups.images.toCarSeriesInfo
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.CarsDetailInfo
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter
import kotlinx.android.synthetic.main.cars_fragment_content_recommend.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus

@RequiresPresenter(CarContentItemPresenter::class)
class CarRecommendFragment : AbsFragment<CarContentItemPresenter>(), View.OnClickListener, CarsContentItemInteractor<Any>, OnItemClickListener<CarsDetailInfo.CompeteInfo> {
    /**
     * Taken from the "info" argument; while it is null, the list is never given an adapter.
     */
    private var competeInfos: List<CarsDetailInfo.CompeteInfo>? = null
    private var adapter: CarsContentRecommendAdapter? = null

    private var needRefresh: Boolean = false
    /**
     * Series and car ids default to 0 and the names to "" when the arguments are missing.
     */
    private var serialId = 0L
    private var carId = 0L
    private var carName = ""
    private var seriesName = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = setContentViewKt(R.layout.cars_fragment_content_recommend, inflater, container)

    override fun onSupportVisible() {
        super.onSupportVisible()
        // needRefresh is reset to false each time the fragment becomes visible.
        needRefresh = false//清除refresh
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These keys must match the ones written by newCarRecommendFragment.
        competeInfos = arguments?.getParcelableArrayList<CarsDetailInfo.CompeteInfo>("info")
        serialId = arguments?.getLong("sid") ?: 0L
        carId = arguments?.getLong("cid") ?: 0L
        carName = arguments?.getString("name") ?: ""
        seriesName = arguments?.getString("cars_serials_name") ?: ""
        tv_replay.setOnClickListener(this)
        tv_gallery.setOnClickListener(this)
        competeInfos?.let {
            // The adapter is reused if it already exists, so a view that is recreated gets the
            // same adapter and its list is reloaded through addList.
            if (adapter == null) {
                adapter = CarsContentRecommendAdapter()
            }
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(context)
            adapter?.addList(it)
            adapter?.setOnItemClick(this)
        }
    }

    override fun onItemClick(adapter: SmartRecyclerAdapter<*, *>?, itemView: View?, position: Int, data: CarsDetailInfo.CompeteInfo?) {
        data?.let {
            // A whole-info entry opens details for that entry's own series and posts
            // CarChangeSeriesEvent with the same id and name.
            if (it.isWholeInfo) {
                carsDetailFragmentOpen(this, it.pserid, it.psname)
                EventBus.getDefault().post(CarsDetailEvent.CarChangeSeriesEvent(it.pserid, it.psname))
            } else {
                // Any other entry opens series info for this fragment's own serialId and
                // seriesName, not for the tapped entry.
                toCarSeriesInfo(context, serialId, seriesName)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_replay -> {
                // Reopens details for the current series under seriesName and posts a reset event.
                carsDetailFragmentOpen(this, serialId, seriesName)
                EventBus.getDefault().post(CarsDetailEvent.CarResetEvent())
            }
            tv_gallery -> {
                // Passes both ids and both names, so the gallery gets the car as well as the
                // series.
                toCarGallery(context, serialId, carId, carName, seriesName)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
