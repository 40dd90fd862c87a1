/*
 * Shows a list of hot car series on a pager page; when the user picks one, it posts the series id
 * and name as a selector event and closes. Views are set up in onViewCreated, but data is fetched
 * only on lazy init. Fetching switches the multi-state layout to loading and asks the presenter to
 * load, and the presenter answers through loadSuccess or loadFailure. The adapter is built on the
 * first success and reused afterwards, with this fragment registered as its click listener.
 */
package com.dorrorel.activity.ui.pub

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.pub.adapter.CarSeriesPagerAdapter
import com.dorrorel.activity.ui.pub.interactor.CarSeriesPagerInteractor
import com.dorrorel.activity.ui.pub.presenter.CarSeriesPagerPresenter
import com.dorrorel.data.entity.PostHotSeries
import com.dorrorel.data.entity.SeriesInfo
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import kotlinx.android.synthetic.main.fragment_forum_pager.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus

@RequiresPresenter(CarSeriesPagerPresenter::class)
class CarSeriesPagerFragment : BaseFragment<CarSeriesPagerPresenter>(),
    CarSeriesPagerAdapter.CarSeriesPagerListener, CarSeriesPagerInteractor {

    /**
     * Null until the first successful load, then kept so that later loads update this same adapter
     * instead of replacing it.
     */
    private var adapter: CarSeriesPagerAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return setContentView(R.layout.fragment_forum_pager, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadData()
    }

    private fun setupViews() {
        tv_section.text = getString(R.string.text_hot_series)
        tv_more.text = getString(R.string.post_text_all_series)
        rv.layoutManager = LinearLayoutManager(context)

        // Tapping the failure view retries through the same loading path.
        findViewById(com.dorrorel.bbs.R.id.layout_failure).setOnClickListener({ loadData() })
        tv_more.setOnClickListener({ CarBrandsSlideFragment.open(this, 6, 0) })
    }

    private fun loadData() {
        msl.setState(MultiStateLayout.STATE_LOADING)
        presenter.load()
    }

    override fun loadSuccess(response: PostHotSeries) {
        if (adapter == null) {
            adapter = CarSeriesPagerAdapter(response.list)
            rv.adapter = adapter
        } else {
            adapter?.update(response.list)
        }
        // The listener is set after every success, which covers both a newly built and a reused
        // adapter.
        adapter?.setListener(this)
        // A null adapter counts as zero items, so an empty list shows the empty state rather than
        // blank content.
        if ((adapter?.itemCount ?: 0) > 0) {
            msl.setState(MultiStateLayout.STATE_CONTENT)
        } else {
            msl.setState(MultiStateLayout.STATE_EMPTY)
        }
    }

    override fun loadFailure(message: String) {
        msl.setState(MultiStateLayout.STATE_FAILURE)
    }

    /**
     * The series id is converted to Long to fit the event, and type 3 marks a series selection.
     * When data is null nothing is posted, but the page still finishes.
     */
    override fun onItemClick(data: SeriesInfo?) {
        data?.run {
            val event = PostSelectorContainerFragment.PostSelectorEvent()
            event.id = data.seriesId.toLong()
            event.name = data.seriesName
            event.type = 3

            EventBus.getDefault().post(event)
        }

        finish()
    }


    companion object {

        fun newInstance(): CarSeriesPagerFragment {
            return CarSeriesPagerFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
