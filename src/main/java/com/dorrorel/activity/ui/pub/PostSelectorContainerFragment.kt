/*
 * Hosts the post-target selector: a tabbed ViewPager for browsing plus a search box whose
 * debounced text goes to a child PostAutoCompleteFragment. The active tab sets fromType. Both
 * typing and switching tabs call loadAssociavite with the cleaned, URI-encoded query, fromType and
 * cityId. The child answers through showAssociative and hideAssociative, which toggle the result
 * container. The fragment is registered with EventBus while its view exists and closes itself when
 * a forum or car-brand result event arrives.
 */
package com.dorrorel.activity.ui.pub

import android.net.Uri
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.Editable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.forum.FindForumFragment
import com.dorrorel.activity.ui.pub.adapter.PostSelectorContainerAdapter
import com.dorrorel.activity.ui.pub.util.CarResult
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.core.utils.ActivityUtils
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import com.dorrorel.lib.widgets.view.vp.SimpleTextWatcherAdapter
import nucleus5.presenter.Presenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostSelectorContainerFragment : BaseFragment<Presenter<*>>(), PostAutoCompleteFragment.AssociativeResultListener {

    private val searchEditText: EditText by bindView(this, R.id.et_sv_search)

    /**
     * Created once by scheduleSearch and reused for every later keystroke, so the text watcher
     * always removes the same instance.
     */
    private var uiRunnable: UIRunnableImpl? = null

    /**
     * Holds a POST_SELECTOR_* code; it is set from the arguments in onCreate and from the tab
     * position in onPageSelected.
     */
    private var fromType = POST_SELECTOR_FORUM    // 1论坛 2 话题 3车系

    private var cityMemory: CityMemory? = null

    /**
     * Fallback city id, used until CityMemory reports a city and again whenever it reports null.
     */
    private var cityId: Long = 475

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A missing arguments bundle and a missing key both yield POST_SELECTOR_FORUM.
        fromType = arguments?.getInt("fromType", POST_SELECTOR_FORUM) ?: POST_SELECTOR_FORUM
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(com.dorrorel.activity.R.layout.fragment_post_selector_container, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists. EventBus rejects registering the same subscriber twice, so the two calls must
        // stay paired.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    override fun showAssociative() {
        if (requireView().findViewById<FrameLayout>(com.dorrorel.activity.R.id.post_search_fragment_result_info).visibility != View.VISIBLE) {
            requireView().findViewById<FrameLayout>(com.dorrorel.activity.R.id.post_search_fragment_result_info).visibility = View.VISIBLE
        }
    }

    override fun hideAssociative() {
        if (requireView().findViewById<FrameLayout>(com.dorrorel.activity.R.id.post_search_fragment_result_info).visibility == View.VISIBLE) {
            requireView().findViewById<FrameLayout>(com.dorrorel.activity.R.id.post_search_fragment_result_info).visibility = View.GONE
        }
    }

    /**
     * Debounces the search: the query is read when the runnable fires, 500 ms after scheduling,
     * not when the key is pressed, so it uses the latest text.
     */
    private fun scheduleSearch() {
        if (uiRunnable == null) {
            uiRunnable = object : UIRunnableImpl() {
                override fun uiRun() {
                    val content = Uri.encode(trimmedContent)

                    val fragment = resultFragment

                    if (fragment != null) {
                        fragment.setListener(this@PostSelectorContainerFragment)
                        fragment.loadAssociavite(content, fromType, cityId)
                    }
                }
            }
        }

        uiRunnable?.setExpired(false)
        postDelay(uiRunnable, 500)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveForum(event: FindForumFragment.FindForumEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCarBrand(carData: CarResult?) {
        finish()
    }

    /**
     * Trims characters up to space, turns each backslash and slash into a space, then trims again;
     * for example, " suv/4x4\ " becomes "suv 4x4".
     */
    private val trimmedContent: String
        get() = searchEditText.text.toString().trim { it <= ' ' }.replace("\\\\".toRegex(), " ").replace("/".toRegex(), " ").trim { it <= ' ' }


    private val isContentEmpty: Boolean
        get() = trimmedContent.isEmpty()

    private fun setupViews() {
        /* setup VP */
        val adapter = PostSelectorContainerAdapter(childFragmentManager)
        // Keeps up to three pages on each side of the current page alive, so switching tabs
        // doesn't rebuild them.
        requireView().findViewById<ViewPager>(com.dorrorel.activity.R.id.vp).offscreenPageLimit = 3
        requireView().findViewById<ViewPager>(com.dorrorel.activity.R.id.vp).adapter = adapter

        // The page index is fromType minus one; for example, POST_SELECTOR_SERIES (3) opens page
        // 2. Any other value leaves the ViewPager on its default page.
        if (fromType in 1..3) {
            requireView().findViewById<ViewPager>(com.dorrorel.activity.R.id.vp).currentItem = fromType - 1
        }

        requireView().findViewById<SmartTabLayout>(com.dorrorel.activity.R.id.stl).setViewPager(requireView().findViewById<ViewPager>(com.dorrorel.activity.R.id.vp))

        // Reuses a child fragment that is already in the container, as after recreation, and
        // creates and wires a new one only when none exists.
        val fragment = childFragmentManager.findFragmentById(R.id.post_search_fragment_result_info)
                ?: PostAutoCompleteFragment.newInstance().apply {
                    setListener(this@PostSelectorContainerFragment)
                }

        ActivityUtils.addFragmentToActivity(childFragmentManager, fragment, R.id.post_search_fragment_result_info)

        requireView().findViewById<ImageView>(com.dorrorel.activity.R.id.iv_back).setOnClickListener { finish() }

        searchEditText.addTextChangedListener(object : SimpleTextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Each change removes the pending search first, so a query runs only after a 500
                // ms pause following the last edit. Text that is empty after cleaning schedules
                // nothing and leaves the last results as they are.
                if (uiRunnable != null) {
                    removeUIRunnable(uiRunnable)
                }

                if (!isContentEmpty) {
                    scheduleSearch()
                }
            }
        })

        requireView().findViewById<SmartTabLayout>(com.dorrorel.activity.R.id.stl).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Reverses the page mapping in setupViews: page 0 gives forum (1) and page 2 gives
                // series (3).
                fromType = position + 1

                // Reloads at once, without the 500 ms delay, and even when the query is empty.
                val content = Uri.encode(trimmedContent)
                val fragment = resultFragment

                if (fragment != null) {
                    fragment.setListener(this@PostSelectorContainerFragment)
                    fragment.loadAssociavite(content, fromType, cityId)
                }
            }
        })

        //获取城市信息
        cityMemory = CityMemory()
        cityMemory?.get(object : CityMemory.Listener {
            override fun onSuccess(data: CurrentCity?) {
                super.onSuccess(data)
                cityId = data?.cityId ?: 475
            }
        })
    }

    /**
     * Null when the container holds no fragment or holds a fragment of another type.
     */
    private val resultFragment: PostAutoCompleteFragment?
        get() = childFragmentManager.findFragmentById(R.id.post_search_fragment_result_info) as? PostAutoCompleteFragment


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is handled only when toolBar is set; in every other case the base class decides.
        if (toolBar != null && item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Payload posted by PostAutoCompleteFragment.onItemClick; type holds a POST_SELECTOR_* code,
     * or 0 when the item's type matched none.
     */
    class PostSelectorEvent {
        var id: Long = 0
        var name: String = ""
        var type: Int = 0

        constructor() {}

        constructor(id: Long, name: String, type: Int) {
            this.id = id
            this.name = name
            this.type = type
        }
    }
}
