/*
 * Shows two cars' exterior and interior images in two vertical lists side by side, left car and
 * right car, and keeps their scrolling in step. newInstance packs the tab type and both
 * CarListResp objects into the arguments. onViewCreated sets up the lists, then passes those
 * arguments to fillAdapter, which later callers may also use to swap in new data. A missing right
 * car is shown as placeholder rows matching the left count. Tapping a real image opens
 * AuthorImagesFragment, at most once until the fragment becomes visible again.
 */
package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.tab

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity.CarListResp
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity.ModelImgListResp
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.tab.adapter.ExterioAndInterioAdapter
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.basic.ext.dp2px
import kotlinx.android.synthetic.main.fragment_exterio_and_interio_tab.*
import nucleus5.presenter.Presenter

class ExterioAndInterioTabFragment: BaseFragment<Presenter<*>>(), ExterioAndInterioAdapter.ExtrioAndInterioItemClickListener {

    /**
     * Gate against repeated taps: onItemClick clears it after opening an image, and only
     * onSupportVisible sets it back to true.
     */
    private var imageOpenEnabled = true

    companion object {

        val KEY_TYPE: String = "tab_type"
        val KEY_LEFT_DATA: String = "left_data"
        val KEY_RIGHT_DATA: String = "right_data"

        /**
         * Either car may be null; the nullable parcelables are stored as they are and handled by
         * fillAdapter.
         */
        fun newInstance(tagId: Int,
                        leftData: CarListResp?,
                        rightData: CarListResp?): ExterioAndInterioTabFragment {
            val fragment = ExterioAndInterioTabFragment()

            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, tagId)
            bundle.putParcelable(KEY_LEFT_DATA, leftData)
            bundle.putParcelable(KEY_RIGHT_DATA, rightData)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_exterio_and_interio_tab, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Layout managers, spacing and scroll listeners are attached before fillAdapter installs
        // the adapters.
        initRecyclerViews()

        val arguments = arguments
        arguments?.let {
            fillAdapter(it.getParcelable(KEY_LEFT_DATA), it.getParcelable(KEY_RIGHT_DATA))
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        imageOpenEnabled = true
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
    }

    private fun initRecyclerViews() {
        rv_left.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // One decoration instance is shared by both lists so their rows get the same spacing and
        // stay aligned.
        val spacing = SpacingDecoration(0, 6.dp2px(), true)
        rv_left.addItemDecoration(spacing)

        rv_right.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_right.addItemDecoration(spacing)

        // Keep both lists in step: a scroll not caused programmatically is mirrored onto the other list
        rv_left.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // The other list is still idle when it receives scrollBy, so its own listener
                // skips the call and the offset is not sent back again.
                if (recyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    rv_right.scrollBy(dx, dy)
                }
            }
        })

        rv_right.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (recyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    rv_left.scrollBy(dx, dy)
                }
            }
        })
    }

    /**
     * The first call creates each adapter and sets this fragment as its click listener; later
     * calls reuse the attached adapter and only replace its rows.
     */
    fun fillAdapter(leftData: CarListResp?,
                    rightData: CarListResp?) {
        val adapter1 = rv_left.adapter
        if (adapter1 == null) {
            val exterioAndInterioAdapter = ExterioAndInterioAdapter(leftData?.modelImgList)
            exterioAndInterioAdapter.setItemClickListener(this)
            rv_left.adapter = exterioAndInterioAdapter
        } else {
            // With no left car the left list is emptied, and the right side below then gets zero
            // placeholders.
            if (leftData == null) {
                (adapter1 as ExterioAndInterioAdapter).clear()
            } else {
                (adapter1 as ExterioAndInterioAdapter).refresh(leftData.modelImgList)
            }
        }

        val adapter2 = rv_right.adapter
        if (adapter2 == null) {
            // Placeholders keep both columns the same length so mirrored scrolling lines up. For
            // example, 5 left images with no right car give 5 placeholder rows on the right.
            val adapter = if (rightData == null)  {
                ExterioAndInterioAdapter(createPlaceholders(leftData?.modelImgList?.size ?: 0))
            } else {
                ExterioAndInterioAdapter(rightData.modelImgList)
            }
            adapter.setItemClickListener(this)
            rv_right.adapter = adapter
        } else {
            if (rightData == null) {
                (adapter2 as ExterioAndInterioAdapter).refresh(createPlaceholders(leftData?.modelImgList?.size ?: 0))
            } else {
                (adapter2 as ExterioAndInterioAdapter).refresh(rightData.modelImgList)
            }
        }

        // After new data arrives both lists go back to the top together.
        rv_left.smoothScrollToPosition(0)
        rv_right.smoothScrollToPosition(0)
    }

    fun smoothScroollToTop() {
        rv_left.smoothScrollToPosition(0)
        rv_right.smoothScrollToPosition(0)
    }

    override fun onItemClick(data: ModelImgListResp) {
        // A second tap before the fragment becomes visible again does nothing.
        if (imageOpenEnabled) {
            AuthorImagesFragment.open(this, data.imgUrl)
            imageOpenEnabled = false
        }
    }

    /**
     * Each row is a default ModelImgListResp, and the adapter draws its placeholder image for any
     * entry whose imgUrl is null or empty.
     */
    private fun createPlaceholders(size: Int): List<ModelImgListResp> {
        val resultList = ArrayList<ModelImgListResp>()
        for (index in 0 until size) {
           resultList.add(ModelImgListResp())
        }
        return resultList
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
