/*
 * Shows two tabs, car series and car, each backed by a child fragment in fl_history_car that is
 * created on first selection and afterwards only shown or hidden. Setup in onViewCreated and
 * clicks on both tab views go through switchTab, which recolors the tabs, swaps the visible child
 * and records its tag in currentTag. currentTag survives recreation through the saved-state
 * bundle, so the previously visible child can be hidden.
 */
package com.dorrorel.activity.ui.user

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.ActivityUtils

import nucleus5.presenter.Presenter

class HistoryCarIndexFragment : AbsFragment<Presenter<Any>>() {
    /**
     * Child fragment tags; switchTab uses them both to find existing children and to register new
     * ones.
     */
    private val carSeriesTag = "tag_car_series"
    private val carTag = "TAG_CAR"
    private val carSeriesType = 6
    private val carType = 7
    /**
     * Tag of the visible child; empty until the first switch unless restored from saved state.
     */
    private var currentTag: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.layout_fragment_history_car_index, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.getString("current_tag")?.let { currentTag = it }
        // Always opens on the car series tab; the restored currentTag only decides which old child
        // gets hidden.
        switchTab(carSeriesTag)
        requireView().findViewById<TextView>(R.id.tv_car_series).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View?) {
                switchTab(carSeriesTag)
            }
        })
        requireView().findViewById<TextView>(R.id.tv_car).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View?) {
                switchTab(carTag)
            }
        })
    }

    private fun switchTab(tag: String) {
        // Posted with two false flags on every switch, including the initial one from
        // onViewCreated.
        HistoryIndexFragment.ChangeTabStatusEvent.post(false, false)
        updateTabColors(tag)
        val oldFragment = childFragmentManager.findFragmentByTag(currentTag)
        val newFragment = childFragmentManager.findFragmentByTag(tag)
        // A tag without a child yet gets one built by the factory matching the tag (carType for
        // the car tab) and added under that tag; later visits reuse it, so each child keeps its
        // state.
        if (newFragment == null) {
            ActivityUtils.addFragmentAndHideOldToActivity(childFragmentManager, (if (tag == carSeriesTag) historyCarSeriesNewInstance() else historyCarNewInstance(carType)) as Fragment, R.id.fl_history_car, tag, oldFragment)
        } else {
            ActivityUtils.showFragmentAndHideOldToActivity(childFragmentManager, newFragment, oldFragment)
        }
        // Updated last so the next switch hides this child.
        currentTag = tag
    }

    /**
     * The selected tab gets a blue background and white text, the other the not-select background
     * and primary text; any tag but carSeriesTag counts as the car tab. Falls back to the
     * application context when detached.
     */
    private fun updateTabColors(tag: String) {
        if (tag == carSeriesTag) {
            requireView().findViewById<TextView>(R.id.tv_car_series).setBackgroundColor(ContextCompat.getColor(context ?: sGetApplicationContext(), R.color.color_blue_normal))
            requireView().findViewById<TextView>(R.id.tv_car).setBackgroundColor(ContextCompat.getColor(context ?: sGetApplicationContext(), R.color.color_xbb_head_label_not_select))
            requireView().findViewById<TextView>(R.id.tv_car_series).setTextColor(ContextCompat.getColor(context ?: sGetApplicationContext(), R.color.white))
            requireView().findViewById<TextView>(R.id.tv_car).setTextColor(ContextCompat.getColor(context ?: sGetApplicationContext(), R.color.color_text_primary))
        } else {
            requireView().findViewById<TextView>(R.id.tv_car_series).setBackgroundColor(ContextCompat.getColor(context ?: sGetApplicationContext(), R.color.color_xbb_head_label_not_select))
            requireView().findViewById<TextView>(R.id.tv_car).setBackgroundColor(ContextCompat.getColor(context ?: sGetApplicationContext(), R.color.color_blue_normal))
            requireView().findViewById<TextView>(R.id.tv_car_series).setTextColor(ContextCompat.getColor(context ?: sGetApplicationContext(), R.color.color_text_primary))
            requireView().findViewById<TextView>(R.id.tv_car).setTextColor(ContextCompat.getColor(context ?: sGetApplicationContext(), R.color.white))
        }
    }

    override fun getTrackProperties(context: Context): Map<String, *>? {
        val map = hashMapOf<String, String>()
        map.put("title", "carTab")
        return map;
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key that onViewCreated reads back.
        outState.putString("current_tag", currentTag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
