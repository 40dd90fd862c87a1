/*
 * Shows one image category of a series or car as a three-column grid that pages in more images,
 * and opens a gallery when an image is tapped. The category, series and car ids come from the
 * arguments that newInstance sets. Once the view exists, the city is looked up and the presenter
 * is given this fragment, whose interactor methods receive the results. Refresh results reset the
 * grid and switch the multi-state layout among loading, content, empty and failure, while results
 * for more pages append to it. The images list keeps every image shown so far, so the gallery can
 * receive the full set.
 */
package com.dorrorel.activity.ui.motorcycle.image

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.util.ImageListDataHolder
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.core.AbsFragment
import com.dorrorel.data.entity.CarImageModel
import com.dorrorel.data.entity.CarImageSetModel
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener
import com.dorrorel.lib.widgets.view.recyclerview.view.LoadMoreRecyclerView
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MotoImageListPresenter::class)
@NBSInstrumented
class MotoImageListFragment : AbsFragment<MotoImageListPresenter>(), MotoImageListAdapter.OnItemClickListener, MotoImageListInteractor<CarImageSetModel> {
    /**
     * Kept so that retries and the gallery can read the city id later.
     */
    private var cityMemory: CityMemory? = null
    private var seriesId: Long = 0
    private var carId: Long = 0
    private var categoryId: Long = 0
    /**
     * Holds the last set passed to showImages; it is forwarded to the gallery on tap.
     */
    private var carImageSet: CarImageSetModel? = null

    private var adapter: MotoImageListAdapter? = null
    /**
     * Holds every image shown across pages, in the order they were added to the adapter; it is
     * handed to ImageListDataHolder when an image is tapped.
     */
    private val images = ArrayList<CarImageModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Each id is 0 when there are no arguments.
        categoryId = arguments?.getLong(KEY_CATEGORY_ID) ?: 0
        seriesId = arguments?.getLong(KEY_SERIES_ID) ?: 0
        carId = arguments?.getLong(KEY_CAR_ID) ?: 0
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button finishes the host activity instead of popping the fragment.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = setContentViewKt(R.layout.fragment_moto_image_list, inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findRecyclerView()
    }

    private fun findRecyclerView(){
        val motoRv = view?.findViewById<LoadMoreRecyclerView>(R.id.moto_rv)
        motoRv?.layoutManager = GridLayoutManager(context, 3)

        cityMemory = CityMemory()
        // Loading starts only once a non-null city arrives; otherwise no request is made and the
        // loading state set below stays.
        cityMemory?.get(object : CityMemory.Listener {
            override fun onSuccess(city: CurrentCity?) {
                if (city != null) {
                    onRefreshStart()
                    // Uses city id 0 when cityMemory has no id.
                    presenter.load(this@MotoImageListFragment, cityMemory?.cityId ?: 0, categoryId, seriesId, carId)
                }
            }
        })

        val layoutFailed = view?.findViewById<LinearLayout>(R.id.layout_failure)
        // Tapping the failure layout retries the same first-page load.
        layoutFailed?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onRefreshStart()
                presenter.load(this@MotoImageListFragment, cityMemory?.cityId ?: 0, categoryId, seriesId, carId)
            }
        })

        val mRefresh = view?.findViewById<LoadMoreRecyclerView>(R.id.moto_rv)
        // Reaching the end of the list asks the presenter for the next page.
        mRefresh?.setListener(object :ILoadMoreListener{
            override fun onLoadMore() {
                presenter.more(this@MotoImageListFragment)
            }
        })
        val motoImage = view?.findViewById<MultiStateLayout>(R.id.msv)
        motoImage?.setState(MultiStateLayout.STATE_LOADING)
    }

    private fun showImages(imageSet: CarImageSetModel) {
        // A refresh starts the images list over, so later pages append only to this result.
        this.images.clear()
        this.carImageSet = imageSet
        // For example, with category ids [2, 5, 5] and categoryId 5, only the images of the first
        // category with id 5 are used.
        val imageCategoryList = imageSet.imageCategoryList
        if (imageCategoryList?.isNotEmpty() == true) {
            // only the first category matching the selected id is shown
            (0 until imageCategoryList.size)
                    .take(imageCategoryList.size)
                    .mapNotNull { imageCategoryList[it] }
                    .filter { categoryId == it.categoryId }
                    .firstOrNull()?.let {
                        val imageList = it.imageList
                        // When the matching category has a null or empty list, the empty state is
                        // shown instead of content.
                        if (imageList != null && imageList.size > 0) {
                            this@MotoImageListFragment.images.addAll(imageList)
                            val motoLoad = view?.findViewById<MultiStateLayout>(R.id.msv)
                            motoLoad?.setState(MultiStateLayout.STATE_CONTENT)

                            // The first result creates the adapter from this list and attaches it;
                            // later refreshes replace the adapter's rows instead.
                            if (adapter == null) {
                                adapter = MotoImageListAdapter(imageList)
                                adapter?.setOnItemClickListener(this@MotoImageListFragment)
                                val motoRv = view?.findViewById<LoadMoreRecyclerView>(R.id.moto_rv)
                                motoRv?.adapter = adapter
                            } else {
                                adapter?.updateData(imageList)
                            }
                        } else {
                            val motoError = view?.findViewById<MultiStateLayout>(R.id.msv)
                            motoError?.setState(MultiStateLayout.STATE_EMPTY)
                        }
                    }

        }
    }

    /**
     * A null result shows the empty state; otherwise the grid is filled and paging is enabled only
     * when hasMore is true, with null counting as false.
     */
    override fun onCacheSuccess(t: CarImageSetModel?, hasMore: Boolean?) {
        if (t != null) {
            showImages(t)
            val motoRv = view?.findViewById<LoadMoreRecyclerView>(R.id.moto_rv)
            motoRv?.setLoadMoreEnable(hasMore ?: false)
        } else {
            val motoError = view?.findViewById<MultiStateLayout>(R.id.msv)
            motoError?.setState(MultiStateLayout.STATE_EMPTY)
        }
    }

    override fun onRefreshStart() {
        val motoLoading = view?.findViewById<MultiStateLayout>(R.id.msv)
        motoLoading?.setState(MultiStateLayout.STATE_LOADING)
    }

    override fun onRefreshSuccess(t: CarImageSetModel?, hasMore: Boolean?) {
        // Refresh results are handled the same way as cached ones.
        onCacheSuccess(t, hasMore)
    }

    override fun onRefreshFailure(errorMsg: String) {
        val motoError = view?.findViewById<MultiStateLayout>(R.id.msv)
        motoError?.setState(MultiStateLayout.STATE_FAILURE)
        val cl = view?.findViewById<CoordinatorLayout>(R.id.cl)
        // The snackbar needs the coordinator layout, so it is skipped when the view is gone.
        if (cl != null)
            UIUtils.showFailSnackBar(cl, errorMsg)
    }

    override fun onMoreStart() {
        val motoRv = view?.findViewById<LoadMoreRecyclerView>(R.id.moto_rv)
        // Puts the list's load-more footer into its loading state.
        motoRv?.setLoading()
    }

    override fun onMoreSuccess(t: CarImageSetModel?, hasMore: Boolean?) {
        // Appends first, then resets the footer and re-enables paging only when hasMore is true.
        appendImages(t)
        val motoRv = view?.findViewById<LoadMoreRecyclerView>(R.id.moto_rv)
        motoRv?.setIdle()
        motoRv?.setLoadMoreEnable(hasMore?:false)
    }

    private fun appendImages(model: CarImageSetModel?) {
        val imageCategoryList = model?.imageCategoryList
        if (imageCategoryList?.isNotEmpty() == true) {

            (0 until imageCategoryList.size)
                    .take(imageCategoryList.size)
                    .mapNotNull { imageCategoryList[it] }
                    .filter { categoryId == it.categoryId }
                    .firstOrNull()?.let {
                        val imageList = it.imageList
                        // Only non-empty lists are mirrored into images, and add also ignores null
                        // or empty lists, so the two stay in step.
                        if (imageList != null && imageList.size > 0) {
                            this@MotoImageListFragment.images.addAll(imageList)
                        }
                        adapter?.add(imageList)
                    }

        }

    }

    override fun onMoreFailure(errorMsg: String) {
        val motoRv = view?.findViewById<LoadMoreRecyclerView>(R.id.moto_rv)
        // Marks the load-more footer as failed; images that are already loaded stay in the grid.
        motoRv?.setFailure()
        val cl = view?.findViewById<CoordinatorLayout>(R.id.cl)
        if (cl != null)
            UIUtils.showFailSnackBar(cl, errorMsg)
    }

    override fun onItemClick(position: Int) {
        // Hands the whole accumulated list to the shared holder before opening the gallery at the
        // tapped position.
        ImageListDataHolder.getDataInstance().setListDealerModel(images)
        // Passes a fixed city id when cityMemory has none, along with the same ids and the last
        // image set.
        MotoImageGalleryFragment.open(this, cityMemory?.cityId ?: 475, categoryId, seriesId, carId, position, carImageSet)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * These argument keys are read back in onCreate.
         */
        val KEY_CATEGORY_ID = "key_category_id"
        val KEY_SERIES_ID = "KEY_series_id"
        val KEY_CAR_ID = "KEY_car_id"

        /**
         * Build the fragment through this method so that onCreate finds all three ids in its
         * arguments.
         */
        fun newInstance(categoryId: Long, seriesId: Long, carId: Long): MotoImageListFragment {
            val args = Bundle()
            args.putLong(KEY_CATEGORY_ID, categoryId)
            args.putLong(KEY_SERIES_ID, seriesId)
            args.putLong(KEY_CAR_ID, carId)
            val fragment = MotoImageListFragment()
            fragment.arguments=args
            return fragment
        }
    }
}
