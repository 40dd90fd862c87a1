/*
 * Shows a motorcycle's configuration as a sectioned list, with a popup grid of section headers for
 * jumping between sections. Data arrives first from the "data" fragment argument and later through
 * updateConfigData, and both go through bindData. The directory button builds or refreshes the
 * popup's adapter from the content adapter's headers and the section currently at the top.
 * Choosing a header scrolls the content list to that section and closes the popup.
 */
package com.dorrorel.activity.ui.motorcycle.config

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tonicartos.superslim.LayoutManager
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.adapter.CarContrastDiractoryAdapter
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration
import com.dorrorel.activity.view.PopupView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.ext.isPortrait
import com.dorrorel.basic.utils.bindView
import com.dorrorel.data.entity.MotoConfigData
import com.dorrorel.lib.widgets.data.SectionHeader
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import kotlinx.android.synthetic.main.fragment_moto_full_config.*
import nucleus5.presenter.Presenter

class MotoFullConfigFragment : BaseFragment<Presenter<*>>(), CarContrastDiractoryAdapter.DiractroySelectListener, MotoConfigRefreshInterface {


    private val mMsv: MultiStateLayout by bindView(R.id.mobile_msv)
    private val mRvContent: RecyclerView by bindView(R.id.mobile_rv_content)
    private val mTvCarName: TextView by bindView(R.id.moto_car_name)
    private val mTvCarYear: TextView by bindView(R.id.moto_car_year)
    private val mPvDirectory: PopupView by bindView(R.id.mobile_pv_directory)
    private val mRvDirectory: RecyclerView by bindView(R.id.mobile_rv_directory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_moto_full_config, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is superslim's sectioned LayoutManager. toggleDirectory casts to this type to find
        // the first visible item.
        mRvContent.layoutManager = LayoutManager(context)
        val spacing: Int = 12.dp2px()
        val spacingDecoration = SpacingDecoration(spacing, spacing, true)
        mRvDirectory.addItemDecoration(spacingDecoration)

        val layoutParams = mPvDirectory.layoutParams as CoordinatorLayout.LayoutParams
        val layoutManager: GridLayoutManager
        // Both orientations clear the margins. Only the directory grid's column count differs: 2
        // in portrait, 4 in landscape.
        if (isPortrait()) {
            layoutParams.setMargins(0, 0, 0, 0)
            layoutManager = GridLayoutManager(context, 2)
        } else {
            layoutParams.setMargins(0, 0, 0, 0)
            layoutManager = GridLayoutManager(context, 4)
        }
        mPvDirectory.layoutParams = layoutParams
        mRvDirectory.layoutManager = layoutManager

        // A missing argument makes bindData show the empty state.
        val data: MotoConfigData? = arguments?.getParcelable("data")
        mobile_tv_directory.setOnClickListener {
            toggleDirectory()
        }
        bindData(data)
    }

    override fun updateConfigData(compareResult: MotoConfigData) {
        bindData(compareResult)
    }

    override fun onItemClick(data: SectionHeader<*>?) {
        if (data != null) {
            // The header's sectionPosition goes straight to scrollToPosition, so the content list
            // jumps to that section.
            val sectionPos = (data as SectionHeader<Any?>).sectionPosition
            mRvContent.scrollToPosition(sectionPos)
        }
        // The popup closes after every click, including one with a null header.
        if (mPvDirectory != null && mPvDirectory.isShowing) {
            mPvDirectory.dismiss()
        }
    }

    /**
     * Finds the section of the first visible content row, then opens or closes the directory popup
     * with that section as the current one. If the content adapter is missing, has no laid-out
     * children, or yields no section, the method returns without touching the popup. Taps before
     * content appears therefore do nothing. Lookup errors are printed and handled the same way.
     */
    private fun toggleDirectory() {
        var layoutManager: LayoutManager? = null
        var adapter: MotoConfigResultAdapter? = null
        var list: List<SectionHeader<*>>? = null
        var header: SectionHeader<*>? = null
        try {
            adapter = mRvContent.adapter as? MotoConfigResultAdapter
            layoutManager = mRvContent.layoutManager as? LayoutManager
            if (adapter != null && layoutManager != null && layoutManager.childCount > 0) {
                list = adapter.headers
                header = adapter.getSectionForPosition(layoutManager.findFirstVisibleItemPosition())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (header == null)
            return

        // The directory adapter is created on first use. After that it is refreshed with the
        // current headers and section.
        var directoryAdapter = mRvDirectory.adapter
        if (directoryAdapter == null) {
            directoryAdapter = CarContrastDiractoryAdapter(list, header, this)
            mRvDirectory.adapter = directoryAdapter
        } else (directoryAdapter as CarContrastDiractoryAdapter).refreshData(list, header)


        if (mPvDirectory.isShowing) {
            mPvDirectory.dismiss()
        } else {
            mPvDirectory.show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindData(data: MotoConfigData?) {
        if (data != null) {
            val basicInfo = data.basicInfo
            if (basicInfo != null) {
                // Year and brand name are joined with no separator.
                mTvCarYear.text = basicInfo.carYear + basicInfo.brandName
                mTvCarName.text = basicInfo.carName
            }

            // The first non-null call creates the content adapter. Later calls, such as those from
            // updateConfigData, pass the new config to update.
            var adapter = mRvContent.adapter as? MotoConfigResultAdapter
            if (adapter == null) {
                adapter = MotoConfigResultAdapter(data.config)
                mRvContent.adapter = adapter
            } else adapter.update(data.config)
        }

        // Null data switches to the empty state but leaves any earlier adapter in place.
        if (data == null) mMsv.state = MultiStateLayout.STATE_EMPTY
        else mMsv.state = MultiStateLayout.STATE_CONTENT
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
