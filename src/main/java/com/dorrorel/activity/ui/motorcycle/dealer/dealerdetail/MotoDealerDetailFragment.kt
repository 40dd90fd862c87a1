/*
 * Shows one motorcycle dealer's details, with the dealer passed as a Parcelable argument by open
 * and read in onCreate. initView either shows the empty state, or binds the contact info and
 * builds one ViewPager tab per brand, each holding a MotoDealerDetailPageFragment. On each scroll,
 * the header scroll view asks for the current tab's scrollable container, so scrolling follows
 * whichever tab is selected.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail

import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerBrandResp
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerResp
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.core.NavAdapter
import com.dorrorel.basic.utils.PhoneUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click
import com.dorrorel.bbs.R
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.views.scroll.HeaderScrollHelper
import com.dorrorel.comp.views.scroll.HeaderScrollView
import com.dorrorel.activity.ui.bbs.forum.HeaderScrollViewContainerInterface
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.utils.SnackBarProxy
import nucleus5.presenter.Presenter

@NBSInstrumented
class MotoDealerDetailFragment : BaseFragment<Presenter<Any>>(), SnackBarProxy {
    /**
     * Stays null when no arguments or no parcel under DATA_KEY_DEALER were given. In that case
     * initView shows the empty state.
     */
    private var mDealer: MotoDealerResp? = null
    internal val mMsl: MultiStateLayout by bindView(R.id.msl)
    private val mScollView: HeaderScrollView by bindView(R.id.scroll_view)
    private val mTvCompanyName: TextView by bindView(com.dorrorel.activity.R.id.tv_company_name)
    private val mTvAddress: TextView by bindView(com.dorrorel.activity.R.id.tv_address)
    private val mTvPhone: TextView by bindView(com.dorrorel.activity.R.id.tv_phone)
    private val mStl: SmartTabLayout by bindView(R.id.stl)
    internal val mVp: ViewPager by bindView(R.id.vp)
    private val mCl: CoordinatorLayout by bindView(R.id.cl)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that this fragment receives the toolbar's home button in
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            mDealer = arguments.getParcelable(DATA_KEY_DEALER)
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this)
        val itemId: Int? = item?.getItemId()
        // The result is kept in a variable so the instrumentation exit call runs on both paths
        // before returning. The home button closes the hosting activity and counts as handled.
        val handled = if (itemId == android.R.id.home) {
            val activity: FragmentActivity? = getActivity()
            activity?.finish()
            true
        } else super.onOptionsItemSelected(item)
        NBSActionInstrumentation.onOptionsItemSelectedExit()
        return handled
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(com.dorrorel.activity.R.layout.fragment_moto_dealer_detail, inflater, container)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        allowBack(true, getItDrawable(getContext(), com.dorrorel.activity.R.drawable.ic_back_selector))
        setTitle(getString(com.dorrorel.activity.R.string.text_dealers))
        initView()
    }

    private fun initView() {
        // A dealer with a null or empty brand list has nothing to page through, so the whole
        // layout switches to the empty state and the contact info stays unbound.
        val sub: List<MotoDealerBrandResp>? = if (mDealer != null) mDealer!!.brandList else null
        if (sub == null || sub.isEmpty() == true) {
            mMsl.setState(MultiStateLayout.STATE_EMPTY)
        } else {
            if (mDealer != null) {
                bindContactInfo(mDealer!!.fullName, mDealer!!.address, mDealer!!.telephone)
                mVp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        NBSActionInstrumentation.onPageSelectedEnter(position, this)
                        NBSActionInstrumentation.onPageSelectedExit()
                    }
                })

                // The brand list is copied into a new ArrayList, so the adapter's tabs do not
                // change if the dealer's list is altered later.
                val dealerPagerAdapter = DealerPagerAdapter(ArrayList(mDealer!!.brandList), getChildFragmentManager())
                mVp.setAdapter(dealerPagerAdapter)
                // Keeps up to three pages on each side of the current one alive, so switching
                // between nearby brand tabs reuses their fragments instead of recreating them.
                mVp.setOffscreenPageLimit(3)
                mVp.setCurrentItem(0)
                for (i in 0 until dealerPagerAdapter.getCount()) {
                    val tab: View? = mStl.getTabAt(i)
                    if (tab is TextView) tab.setTypeface(Typeface.DEFAULT)
                }
                mStl.setViewPager(mVp)

                mScollView.setCurrentScrollableContainer(object : HeaderScrollHelper.ScrollableContainer {
                    override fun getScrollableView(): View {
                        // Called by the header scroll view to find what to scroll. It falls back
                        // to the state layout when the current page is not a
                        // HeaderScrollViewContainerInterface or its container is null.
                        val fragment = dealerPagerAdapter.getPage(mVp.getCurrentItem())
                        return if (fragment is HeaderScrollViewContainerInterface) {
                            val container: View? = fragment.container
                            if (container != null) {
                                container
                            } else {
                                mMsl
                            }
                        } else {
                            mMsl
                        }
                    }
                })
                mScollView.setOnScrollListener(NoOpScrollListener)
            }
        }
    }

    /**
     * Pager adapter with one page per brand. Pages are built by getItem and titled with the brand
     * name.
     */
    internal inner class DealerPagerAdapter(values: ArrayList<MotoDealerBrandResp>, fm: FragmentManager) : NavAdapter(fm) {

        private var categories: ArrayList<MotoDealerBrandResp>

        init {
            categories = values
        }

        override fun getItem(position: Int): Fragment {
            // Example: with brands [A, B], position 1 creates a page for this dealer's dealerId
            // and B's bId. The dealer id is null only when no dealer was passed.
            return MotoDealerDetailPageFragment.newInstance(if (mDealer == null) null else mDealer!!.dealerId, categories.get(position).bId)
        }

        public override fun getCount(): Int {
            return categories.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return categories.get(position).bName
        }

        public override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the ViewPager treat every existing page as removed whenever the
            // adapter reports a change, so pages are rebuilt rather than kept.
            return POSITION_NONE
        }
    }

    private fun bindContactInfo(name: String?, address: String?, phone: String?) {
        mTvCompanyName.setText(name)
        mTvAddress.setText(address)
        mTvPhone.setText(phone)
        // Tapping the phone number opens the phone dialog for the same number shown, but only when
        // click(view) returns non-null.
        mTvPhone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (click(view) != null) {
                    PhoneUtil.showPhoneDialog(getContext(), phone)
                }
            }

        })

    }

    override fun onSuccessSnack(message: String?) {
        UIUtils.showSuccessSnackBar(mCl, message)
    }

    override fun onFailureSnack(message: String?) {
        UIUtils.showSuccessSnackBar(mCl, message)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    private object NoOpScrollListener: HeaderScrollView.OnScrollListener {
        override fun onScroll(dy: Int, totalScroll: Int) {

        }
    }


    /**
     * Builds the argument bundle that onCreate reads back, then opens this fragment by class name
     * inside FragmentContainerActivity, passing 1 as the last argument.
     */
    companion object {
        private const val DATA_KEY_DEALER: String = "data_dealer"
        fun open(helper: ContextHelper, data: MotoDealerResp) {
            val bundle: Bundle = Bundle()
            bundle.putParcelable(DATA_KEY_DEALER, data)
            FragmentContainerActivity.open(helper, MotoDealerDetailFragment::class.java.getName(), FragmentContainerActivity::class.java, bundle, 1)
        }
    }
}
