/*
 * Shows a car's detail pictures in a full-screen ViewPager, with page counters, group titles, an
 * ask-price button and sharing. onViewCreated reads the car and series ids from the arguments and
 * asks the presenter to load details. The result arrives in onSuccess, which builds ContentAdapter
 * and jumps to the requested group. Each page entry has a level: -1 is the competitor
 * recommendation page appended last, 0 is a single picture, and 1 is the label page that opens a
 * group. onPageSelected, getPage and the EventBus handlers all share lastPosition, currentPage,
 * typePage and typeCount, so the counters only stay right if every page change passes through
 * them.
 */
package com.dorrorel.comp.cars.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.basic.ext.isEmpty
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.activity.carsDetailFragmentOpen
import com.dorrorel.comp.cars.event.CarDetailLabelEvent
import com.dorrorel.comp.cars.event.CarsSlideEvent
import com.dorrorel.comp.cars.interactor.CarsContentDetailInteractor
import com.dorrorel.comp.cars.presenter.CarsContentDetailPresenter
import com.dorrorel.comp.cars.utils.isCarAskPriceEnable
import com.dorrorel.comp.cars.utils.isCarSeriesAskPriceEnable
import com.dorrorel.comp.cars.utils.trackAppClick
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.toAskPrice
import com.dorrorel.comp.share.ShareActionListener
import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.comp.share.picture.DrawSharePicUtil
import com.dorrorel.comp.share.picture.PicShareInteractor
import com.dorrorel.comp.share.picture.PicShareParameter
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.data.ShareType
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherShareActionListener
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.NavAdapter
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.CarsDetailInfo
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(CarsContentDetailPresenter::class)
@NBSInstrumented
class CarContentDetailFragment : AbsFragment<CarsContentDetailPresenter>(),
        ViewPager.OnPageChangeListener,
        View.OnClickListener,
        CarsContentDetailInteractor<CarsDetailInfo>,
        PicShareInteractor,
        FurtherShareActionListener {

    /**
     * Both ids come from the arguments in onViewCreated and fall back to 1 when the key or the
     * arguments are missing.
     */
    private var carId: Long = 0L
    private var carSeriesId: Long = 0L
    /**
     * Created only by the first successful load, so a later onSuccess reuses this adapter and the
     * data it was built with.
     */
    private var adapter: CarContentDetailFragment.ContentAdapter? = null
    /**
     * Index in this list equals the ViewPager position, because ContentAdapter reads the same
     * list.
     */
    private var imgList: List<CarsDetailInfo.ImgListInfo>? = null
    private var detailInfo: CarsDetailInfo? = null
    /**
     * typePage and typeCount are the position inside the current group and the group size, shown
     * as "typePage/typeCount".
     */
    private var typePage: Int = 0
    private var typeCount: Int = 0
    /**
     * Page selected before the current one; onPageSelected compares it with the new position to
     * tell forward from backward moves.
     */
    private var lastPosition: Int = 0
    private var competeInfos: List<CarsDetailInfo.CompeteInfo>? = null
    private var typeInfos: List<CarsDetailInfo.TypeInfo>? = null
    /**
     * Running number of the picture page, shown in tv_current_page. It changes only through
     * getPage, getSelectPage, adjustPageNumber and the level-1 branch of onPageSelected.
     */
    private var currentPage: Int = 0
    private var basicInfos: ArrayList<CarsDetailInfo.BasicInfo>? = null
    private var sharePicUtil: DrawSharePicUtil? = null
    private var typeId: String = ""
    private var carName: String = ""
    private var seriesName: String = ""
    /**
     * Null when the matched page id is not a valid number, because it comes from toLongOrNull.
     */
    private var selectedId : Long? = 0L
    /**
     * Blocks a second rl_menu click from opening the category screen twice; onSupportVisible sets
     * it back to true.
     */
    private var menuEnabled: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(inflater.inflate(R.layout.cars_fragment_car_content_detail, container, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onSuccess(t: CarsDetailInfo) {
        view?.findViewById<MultiStateLayout>(R.id.msl)?.setState(MultiStateLayout.STATE_CONTENT)
        //追加车型胶囊
        if (competeInfos != null) {
            // Appends the recommendation entry (level -1) after all pictures, so it is always the
            // last page and is counted by getCount.
            val info = CarsDetailInfo.ImgListInfo()
            info.setCompeteInfos(competeInfos)
            info.level = -1
            t.imgList.add(info)
        }
        //处理数据
        detailInfo = t
        imgList = t.imgList
        typeInfos = t.typeInfo
        // Shown as "/N" after the current page number; a missing detailInfo gives "/0".
        view?.findViewById<TextView>(R.id.tv_all_page)?.text = "/${(detailInfo?.total ?: 0).toString()}"
        //询价按钮逻辑
        if (!isCarAskPriceEnable(t.midStatus) && !isCarSeriesAskPriceEnable(t.serStatus)) {
            view?.findViewById<TextView>(R.id.tv_ask_price)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.tv_ask_price)?.visibility = View.VISIBLE
        }
        //处理选中item
        var selectIndex = -1
        val argument = arguments
        if (argument != null) {
            // Stays -1 when there are no arguments. getPage matches it as a string against label
            // ids, so a value that matches nothing leaves the pager at its first page.
            selectIndex = argument.getInt("cars_car_type_id")
        }
        // With an empty or missing page list the pager gets no adapter and keeps its earlier
        // state.
        if (t.imgList != null && t.imgList.size > 0) {
            childFragmentManager.let {
                if (adapter == null) {
                    adapter = ContentAdapter(it, t, carSeriesId, carId, carName, seriesName)
                }
                view?.findViewById<ViewPager>(R.id.vp)?.adapter = adapter
                // Keeps three pages on each side of the current one alive.
                view?.findViewById<ViewPager>(R.id.vp)?.offscreenPageLimit = 3
                view?.findViewById<ViewPager>(R.id.vp)?.addOnPageChangeListener(this)

                // getPage must run first because findRecyclerView reads the title and count from
                // whatever item the pager is now on.
                getPage(selectIndex.toString())
                findRecyclerView()
            }
        }
    }

    /**
     * Coming back from the category screen makes the menu usable again.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        menuEnabled = true
    }

    /**
     * Resets the group display to the current item: its ptname as title and type, its count as
     * typeCount, and typePage 0 with the group counter hidden.
     */
    private fun findRecyclerView() {
        if (imgList != null) {
            view?.findViewById<TextView>(R.id.tv_title)?.text = imgList?.get(view?.findViewById<ViewPager>(R.id.vp)?.currentItem!!)?.ptname
            typeCount = imgList?.get(view?.findViewById<ViewPager>(R.id.vp)?.currentItem!!)?.count!!
            typePage = 0
            view?.findViewById<TextView>(R.id.tv_type)?.text = imgList?.get(view?.findViewById<ViewPager>(R.id.vp)?.currentItem!!)?.ptname
            view?.findViewById<TextView>(R.id.tv_type_page)?.visibility = View.INVISIBLE
        }
    }

    override fun onFailure() {
        view?.findViewById<MultiStateLayout>(R.id.msl)?.setState(MultiStateLayout.STATE_FAILURE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A label click is handled like a tap on the right arrow, which moves the pager forward by
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickSingleLabel(event: CarDetailLabelEvent) {
        //监听到车型跳转点击事件
        view?.findViewById<ImageView>(R.id.iv_right)?.performClick()
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getSelectPage(event: CarsSlideEvent.CarWholeSelectCategoryEvent) {
        if (imgList != null) {
            var i = 0
            var typeTitle = ""
            imgList?.forEach {
                if (it.level == 1) {
                    ++i
                    typeTitle = it.ptname
                }
                if (it.typeId == event.id.toString() && it.level == 0) {
                    val index = imgList?.indexOf(it)!!
                    view?.findViewById<ViewPager>(R.id.vp)?.currentItem = index
                    //获取总数总页数
                    typeCount = event.count
                    // Takes the count and position from the event rather than the list, so the
                    // group counter shows what the sender reported.
                    typePage = event.position
                    currentPage = if (index > 0) {
                        index - i + 1
                    } else {
                        0
                    }
                    view?.findViewById<TextView>(R.id.tv_current_page)?.text = "$currentPage"
                    view?.findViewById<TextView>(R.id.tv_type_page)?.text = "$typePage/$typeCount"
                    view?.findViewById<TextView>(R.id.tv_type)?.text = typeTitle
                    view?.findViewById<TextView>(R.id.tv_type)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_type_page)?.visibility = View.VISIBLE

                    // Stops at the first match; later entries with the same typeId are ignored.
                    return
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取车名车系信息
        carName = arguments?.getString("cars_name") ?: ""
        view?.findViewById<TextView>(R.id.tv_header_title)?.text = carName
        seriesName = arguments?.getString("cars_serials_name", "") ?: ""
        carSeriesId = arguments?.getLong("cars_serials_id", 1) ?: 1
        carId = arguments?.getLong("cars_car_id", 1) ?: 1
        // competeInfos must be in place before the load finishes, since onSuccess decides from it
        // whether to append the recommendation page.
        competeInfos = arguments?.getParcelableArrayList(keyContentDatas)
        basicInfos = arguments?.getParcelableArrayList(keyCarWholeContentBasic)

        // The result comes back through onSuccess or onFailure.
        presenter.loadDetail(carSeriesId, carId)
        view?.findViewById<ImageView>(R.id.iv_left)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_right)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.rl_menu)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_ask_price)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.iv_header_back)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        view?.findViewById<ImageView>(R.id.iv_header_close)?.setOnClickListener(CloseAllListener.closeListener)
        view?.findViewById<ImageView>(R.id.iv_header_menu)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the basic-info slide with the index this fragment was opened for, read
                // again from the arguments on each click.
                carWholeBasicSlideOpen(this@CarContentDetailFragment as ContextHelper,
                        arguments?.getInt(keyCarWholeContentSelect) ?: 0,
                        arguments?.getParcelableArrayList(keyCarWholeContentBasic))
            }
        })

        view?.findViewById<ImageView>(R.id.iv_more)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The share panel opens only with non-empty basicInfos, and onShareCalled relies
                // on that when it indexes basicInfos.
                if (basicInfos != null && basicInfos!!.isNotEmpty()) {
                    view?.findViewById<FurtherActionView>(R.id.fav)?.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
                    trackAppClick("carFullimage_share", null)
                }
            }
        })

        view?.findViewById<FurtherActionView>(R.id.fav)?.setShareActionListener(this)

        view?.findViewById<LinearLayout>(R.id.comment_failure)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the failure view retries the same load.
                presenter.loadDetail(carSeriesId, carId)
            }
        })
    }

    override fun onClick(v: View?) = NBSActionInstrumentation.onClickEventEnter(v, this).run {
        when (v) {
            view?.findViewById<ImageView>(R.id.iv_left) -> {
                // The left arrow moves back one page with smooth scrolling, unless the pager is
                // already on the first page.
                if (view?.findViewById<ViewPager>(R.id.vp)?.currentItem!! - 1 >= 0) {
                    view?.findViewById<ViewPager>(R.id.vp)?.setCurrentItem(
                            view?.findViewById<ViewPager>(R.id.vp)?.currentItem!! - 1, true)
                }
            }
            view?.findViewById<ImageView>(R.id.iv_right) -> {
                // The right arrow moves forward only while a next page exists. A missing list
                // counts as size 0, so the arrow does nothing then.
                if ((view?.findViewById<ViewPager>(R.id.vp)?.currentItem!! + 1)
                        < (imgList?.size ?: 0)) {
                    view?.findViewById<ViewPager>(R.id.vp)?.setCurrentItem(
                            view?.findViewById<ViewPager>(R.id.vp)?.currentItem!! + 1, true)
                }
            }
            view?.findViewById<RelativeLayout>(R.id.rl_menu) -> {
                // The click is ignored until details with typeInfo have loaded.
                if (detailInfo == null || detailInfo?.typeInfo == null) return@run
                if (menuEnabled) {
                    menuEnabled = false
                } else {
                    return@run
                }
                // Passes the current selectedId and whether typeId is empty. If typeInfo is not an
                // ArrayList, the as? cast passes null.
                carWholeCategoryOpen(this@CarContentDetailFragment, selectedId, isEmpty(typeId),
                        detailInfo?.typeInfo as? ArrayList<CarsDetailInfo.TypeInfo>)
            }
            view?.findViewById<TextView>(R.id.tv_ask_price) -> {
                val info = detailInfo ?: return@run
                // The car-level ask price wins. The series-level call passes a null carId and uses
                // seriesName for both name arguments.
                if (isCarAskPriceEnable(info.midStatus)) {
                    toAskPrice(context, carSeriesId, carId, carName, seriesName,"fullImage")
                } else if (isCarSeriesAskPriceEnable(info.serStatus)) {
                    toAskPrice(context, carSeriesId, null, seriesName, seriesName,"fullImage")
                }
            }
        }
    }.also { NBSActionInstrumentation.onClickEventExit() }

    /**
     * Finds the label page (level 1) whose id equals the argument. It copies that page's typeId
     * and numeric id into the fields, because the parameter shadows the typeId field. Then it
     * moves the pager there and starts the group counter at 0 of that label's count.
     */
    fun getPage(typeId: String) {
        if (imgList != null) {
            var i = 0
            imgList?.forEach {
                if (it.level == 1) {
                    ++i
                }
                if (it.id == typeId && it.level == 1) {
                    val index = imgList?.indexOf(it)!!
                    imgList?.let {
                        this.typeId = imgList?.get(index)?.typeId.orEmpty()
                        selectedId = imgList?.get(index)?.id?.toLongOrNull()
                    }
                    view?.findViewById<ViewPager>(R.id.vp)?.currentItem = index
                    //获取总数总页数
                    typeCount = it.count
                    typePage = 0
                    // Here i includes the matched label, so currentPage is the number of pictures
                    // before it. Example: for [label, pic, pic, label], a match at index 3 gives 3
                    // - 2 + 1 = 2. A label at index 0 gives 0.
                    currentPage = if (index > 0) {
                        index - i + 1
                    } else {
                        0
                    }
                    view?.findViewById<TextView>(R.id.tv_current_page)?.text = "$currentPage"

                    return
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) = Unit

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    /**
     * Updates the bars, the counters and the selection state for the page that became current. It
     * must see the old lastPosition, so lastPosition is written only at the end.
     */
    override fun onPageSelected(position: Int) = NBSActionInstrumentation.onPageSelectedEnter(position, this).also {
        if (imgList == null) return@also
        val level = imgList?.get(position)?.level
        typeId = imgList?.get(position)?.typeId ?: ""

        // Only a picture page (level 0) can match. It takes the first entry in list order with the
        // same typeId, and selectedId becomes that entry's numeric id. Label and recommendation
        // pages leave selectedId unchanged.
        if (imgList?.get(position)?.level != -1) {
            for (info in imgList.orEmpty()) {
                if (imgList?.get(position)?.typeId == info.typeId
                        && imgList?.get(position)?.level == 0) {
                    val index = imgList?.indexOf(info)!!
                    selectedId = imgList?.get(index)?.id?.toLongOrNull()
                    break
                }
            }
        }

        when {
            // On the recommendation page both the title bar and the bottom bar are hidden.
            level == -1 -> {
                //车型选择页
                view?.findViewById<RelativeLayout>(R.id.rl_title)?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.rl_bottom)?.visibility = View.GONE
            }
            level == 0 -> {
                //单页
                view?.findViewById<RelativeLayout>(R.id.rl_title)?.visibility = View.VISIBLE
                view?.findViewById<RelativeLayout>(R.id.rl_bottom)?.visibility = View.VISIBLE
                view?.findViewById<FrameLayout>(R.id.fl_title)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_page)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_type_page)?.visibility = View.VISIBLE
                //判断点击按钮 左右滑动事件
                adjustPageNumber(lastPosition, position, imgList!!)
                //刷新页码
                if (lastPosition < position) {
                    ++typePage
                } else if (imgList?.get(lastPosition)?.level == -1) { //车型切换
                    if (typeInfos != null) {
                        view?.findViewById<TextView>(R.id.tv_title)?.text = typeInfos?.get(typeInfos?.size!! - 1)?.ptName
                        this.typeCount = typeInfos?.get(typeInfos?.size!! - 1)?.count!!
                        this.typePage = typeInfos?.get(typeInfos?.size!! - 1)?.count!!
                        view?.findViewById<TextView>(R.id.tv_type)?.text = typeInfos?.get(typeInfos?.size!! - 1)?.ptName
                        view?.findViewById<TextView>(R.id.tv_type_page)?.visibility = View.VISIBLE
                    }
                } else {
                    // A backward move inside a group lowers typePage. At 0 it finds lastPosition's
                    // group in typeInfos by id and shows the previous group at its last page. If
                    // there is no match, or the match is the first group, the counters stay
                    // unchanged.
                    if (typePage > 0) {
                        --typePage
                    } else {
                        if (typeInfos != null) {
                            var index = 0
                            for (info in typeInfos.orEmpty()) {
                                if (info.id == imgList?.get(lastPosition)?.id) {
                                    index = typeInfos?.indexOf(info)!!
                                    break
                                }
                            }
                            if (index > 0) {
                                view?.findViewById<TextView>(R.id.tv_title)?.text = typeInfos?.get(index - 1)?.ptName
                                this.typeCount = typeInfos?.get(index - 1)?.count!!
                                this.typePage = typeInfos?.get(index - 1)?.count!!
                                view?.findViewById<TextView>(R.id.tv_type)?.text = typeInfos?.get(index - 1)?.ptName
                                view?.findViewById<TextView>(R.id.tv_type_page)?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                refreshPageCounter(position)
            }
            level == 1 -> {
                //有多页的第一页
                if (lastPosition > position) --currentPage
                view?.findViewById<RelativeLayout>(R.id.rl_title)?.visibility = View.VISIBLE
                view?.findViewById<RelativeLayout>(R.id.rl_bottom)?.visibility = View.VISIBLE
                view?.findViewById<FrameLayout>(R.id.fl_title)?.visibility = View.VISIBLE
                // A label shows its title frame instead of the page-number row, and its group
                // counter starts at 0 of the label's count.
                view?.findViewById<LinearLayout>(R.id.ll_page)?.visibility = View.GONE

                view?.findViewById<TextView>(R.id.tv_title)?.text = imgList?.get(position)?.ptname
                this.typePage = 0
                this.typeCount = imgList?.get(position)?.count!!
                view?.findViewById<TextView>(R.id.tv_type_page)?.visibility = View.INVISIBLE
                refreshPageCounter(position)
                view?.findViewById<TextView>(R.id.tv_type)?.text = imgList?.get(position)?.ptname
            }
        }
        // Saved last so the next selection can compare against this one.
        lastPosition = position
    }.also {
        NBSActionInstrumentation.onPageSelectedExit()
    }

    /**
     * 调整页码
     */
    private fun adjustPageNumber(fromPosition: Int, toPosition: Int, list: List<CarsDetailInfo.ImgListInfo>) {
        // Only a forward label-to-picture move and
        // picture-to-picture moves in either direction change currentPage.
        if (list[fromPosition].level == 1 && list[toPosition].level == 0) {
            // Entering the first picture of a group from its label counts as one more picture.
            if (fromPosition < toPosition) { //向右滑动
                ++currentPage
            }
        } else if (list[fromPosition].level == 0 && list[toPosition].level == 0) {
            // Example: moving from a picture at position 2 to one at position 1 lowers currentPage
            // by one. Any move involving the recommendation page leaves it unchanged.
            if (fromPosition < toPosition) {
                ++currentPage
            } else {
                --currentPage
            }
        }
    }

    /**
     * 刷新页码
     */
    @SuppressLint("SetTextI18n")
    private fun refreshPageCounter(i: Int) {
        //刷新页码
        view?.findViewById<TextView>(R.id.tv_current_page)?.text = "$currentPage"
        // Both counters are redrawn from the fields; the position argument is not read.
        view?.findViewById<TextView>(R.id.tv_type_page)?.text = "$typePage/$typeCount"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRightClick(event: CarsSlideEvent.CarWholeBasicEvent) {
        // Opens a new detail fragment only when the event points at a different basic entry from
        // the one this fragment was opened with.
        if ((arguments?.getInt(keyCarWholeContentSelect) ?: 0) != event.position) {
            carsDetailFragmentOpen(this@CarContentDetailFragment as ContextHelper, carSeriesId, "")
        }
    }

    override fun onPicCreateStart() {

    }

    override fun onShareCalled(shareType: Int) {
        // Moment sharing first draws a picture. The drawing util is created once and reused, and
        // its result arrives in onPicCreateSuccess or onPicCreateFailure.
        if (shareType == ShareType.MOMENT) {//特殊处理绘制分享图片
            if (sharePicUtil == null) {
                sharePicUtil = DrawSharePicUtil(context, this)
            }
            val picShareParameter = PicShareParameter()
            picShareParameter.seriesId = carSeriesId
            picShareParameter.carId = carId
            sharePicUtil?.createSharePic(null, 2002, picShareParameter)
        } else {
            // Other share types use the shareInfo of the basic entry this fragment was opened
            // with. A null shareInfo shares nothing and leaves the panel open.
            basicInfos!![arguments?.getInt(keyCarWholeContentSelect) ?: 0].shareInfo?.let { shareInfo ->
                ShareUtil.shareCarDetail(shareType, shareInfo, object : ShareActionListener {

                    // The result message is shown, and the panel closes whether the share
                    // succeeded or not.
                    override fun onResult(result: Boolean, message: String?) {
                        showSnackBar(view?.findViewById<RelativeLayout>(R.id.parent), message)
                        view?.findViewById<FurtherActionView>(R.id.fav)?.close()
                    }

                    override fun onCancel() {
                        view?.findViewById<FurtherActionView>(R.id.fav)?.close()
                    }
                })
            }
        }

    }

    override fun onPicCreateSuccess(imgPath: String) {
        // An empty image path shares nothing, and the panel stays open.
        if (!TextUtils.isEmpty(imgPath)) {
            ShareUtil.sharePicture(2, imgPath, object : ShareActionListener {

                override fun onResult(result: Boolean, message: String?) {
                    showSnackBar(view?.findViewById<RelativeLayout>(R.id.parent), message)
                    view?.findViewById<FurtherActionView>(R.id.fav)?.close()
                }

                override fun onCancel() {
                    view?.findViewById<FurtherActionView>(R.id.fav)?.close()
                }

            })
        }
    }

    /**
     * A drawing failure shows the message but leaves the share panel open.
     */
    override fun onPicCreateFailure(message: String) {
        showSnackBar(view?.findViewById<RelativeLayout>(R.id.parent), message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the drawing util with the view. The field is kept, so a later moment share
        // reuses the same instance.
        if (sharePicUtil != null) {
            sharePicUtil?.dispose()
        }
    }

    /**
     * Builds one page per imgList entry and picks the fragment type from the entry's level.
     */
    class ContentAdapter(var fm: FragmentManager,
                         var info: CarsDetailInfo,
                         private var seriesId: Long,
                         private var carId: Long,
                         var name: String,
                         var seriesName: String) : NavAdapter(fm) {


        override fun getItem(position: Int): Fragment? {
            // Level -1 gives the recommendation page, 0 a picture page and 1 a label page. Any
            // other level falls back to a picture page of the first entry.
            return when (info.imgList[position].level) {
                -1 -> newCarRecommendFragment(info.imgList[position].competeInfos as ArrayList<CarsDetailInfo.CompeteInfo>, seriesId, carId, name, seriesName)
                0 -> newCarSinglePicFragment(info.imgList[position])
                1 -> newCarSingleLabelFragment(info.imgList[position])
                else -> newCarSinglePicFragment(info.imgList[0])
            }
        }

        override fun getCount(): Int {
            // Includes the appended recommendation entry, so it matches the size that the arrow
            // buttons check.
            return info.imgList.size
        }
    }
}
