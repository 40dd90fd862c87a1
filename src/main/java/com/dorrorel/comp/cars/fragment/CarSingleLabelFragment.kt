/*
 * Shows one image-list entry as a label card: an intro text, up to four images and a count. The
 * fragment reads its CarsDetailInfo.ImgListInfo from the "info" argument once its view exists,
 * then fills the views. A tap on the picture row posts a CarDetailLabelEvent on the default
 * EventBus for whoever subscribes to it.
 */
package com.dorrorel.comp.cars.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.event.CarDetailLabelEvent
import com.dorrorel.comp.cars.interactor.CarsContentItemInteractor
import com.dorrorel.comp.cars.presenter.CarContentItemPresenter
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.CarsDetailInfo
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus

@RequiresPresenter(CarContentItemPresenter::class)
class CarSingleLabelFragment : AbsFragment<CarContentItemPresenter>(), CarsContentItemInteractor<Any> {
    /**
     * Filled from arguments inside findRecyclerView, so it stays null until onViewCreated has run.
     */
    var info: CarsDetailInfo.ImgListInfo? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.cars_fragment_content_label, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This has to run after onCreateView has returned a view, because requireView() inside it
        // throws before then.
        findRecyclerView()

        view.findViewById<LinearLayout>(R.id.linear_pic).setOnClickListener(CarDetailLabelClickListener)
    }

    private fun findRecyclerView() {
        // If there are no arguments, info stays null and the views keep their layout defaults.
        arguments?.apply {
            info = getParcelable("info")
        }

        // These are the only four image slots, so orderlist is expected to hold at most four URLs.
        val simpleDraweeViews: ArrayList<SimpleDraweeView> = arrayListOf(
                requireView().findViewById(R.id.sdv0),
                requireView().findViewById(R.id.sdv1),
                requireView().findViewById(R.id.sdv2),
                requireView().findViewById(R.id.sdv3))

        info?.apply {
            val introduce: TextView = requireView().findViewById(R.id.tv_intro)
            introduce.text = text

            // The URL at index j goes into the j-th view and makes it visible. For example, two
            // URLs fill sdv0 and sdv1, and sdv2 and sdv3 keep whatever visibility the layout gives
            // them.
            for ((j, s) in orderlist.withIndex()) {
                simpleDraweeViews[j].setImageURI(s)
                simpleDraweeViews[j].visibility = View.VISIBLE
            }

            val feature: TextView = requireView().findViewById(R.id.tv_feature)
            feature.text = count.toString()
        }

    }

    /**
     * This object holds no state, so one instance serves every fragment. Each click posts a new
     * event object.
     */
    private object CarDetailLabelClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(CarDetailLabelEvent())
        }

    }


    override fun isIgnored(): Boolean {
        return true
    }
}
