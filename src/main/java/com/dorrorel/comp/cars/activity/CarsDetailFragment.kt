/*
 * Shows the entries of a series one at a time, using the index `select` into `mData`, the list the
 * presenter loads. `onViewCreated` reads the arguments and calls `presenter.loadDetail`. The
 * presenter reports back through `onLoadStart`, `onSuccess` and `onFailure`, and `onSuccess`
 * stores the response and calls `bindData` to redraw the views for `mData[select]`. EventBus
 * handlers, registered in `onCreateView` and unregistered in `onDestroyView`, either change
 * `select` and rebind, or switch the series and reload. Sharing runs through the
 * `FurtherActionView` panel: `ShareType.MOMENT` builds a picture with `DrawSharePicUtil`, which
 * answers through the `onPicCreate*` callbacks, while other platforms share
 * `mData[select].shareInfo` directly.
 */
package com.dorrorel.comp.cars.activity

import android.app.ProgressDialog
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.getNavigationBarHeight
import com.dorrorel.basic.ext.getScreenHeight
import com.dorrorel.basic.ext.getStatusBarHeight
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.cars.R
import com.dorrorel.comp.cars.event.CarsDetailEvent
import com.dorrorel.comp.cars.event.CarsSlideEvent
import com.dorrorel.comp.cars.fragment.carWholeBasicSlideOpen
import com.dorrorel.comp.cars.fragment.carsDetailNextFragmentOpen
import com.dorrorel.comp.cars.interactor.CarsDetailContainerInteractor
import com.dorrorel.comp.cars.presenter.CarsDetailPresenter
import com.dorrorel.comp.cars.utils.isCarAskPriceEnable
import com.dorrorel.comp.cars.utils.isCarSeriesAskPriceEnable
import com.dorrorel.comp.cars.utils.trackAppClick
import com.dorrorel.comp.navigator.groups.toAskPrice
import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.comp.share.picture.DrawSharePicUtil
import com.dorrorel.comp.share.picture.PicShareInteractor
import com.dorrorel.comp.share.picture.PicShareParameter
import com.dorrorel.comp.views.FurtherActionView
import com.dorrorel.comp.views.data.ShareType
import com.dorrorel.comp.views.internal.FurtherAction
import com.dorrorel.comp.views.internal.FurtherShareActionListener
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.data.entity.CarsDetailInfo
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import java.util.ArrayList

import nucleus5.factory.RequiresPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Full-car detail page: one picture per model of a series, with share and ask-price actions. */
@RequiresPresenter(CarsDetailPresenter::class)
class CarsDetailFragment : AbsFragment<CarsDetailPresenter>(), View.OnClickListener, CarsDetailContainerInteractor<CarsDetailInfo>, PicShareInteractor, FurtherShareActionListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        // The fallbacks 1920 and 0 apply when the fragment has no context yet.
        screenHeight = context?.getScreenHeight() ?: 1920
        statusBarHeight = context?.getStatusBarHeight() ?: 0
        navigationBarHeight = context?.getNavigationBarHeight() ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must stay paired with the unregister in onDestroyView, because EventBus throws if the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this)
        return setContentViewKt(inflater.inflate(R.layout.cars_fragment_cars_detail, container, false))
    }

    override fun onResume() {
        super.onResume()
        // Re-arms the double-click guard in onClick, so the page can navigate again after
        // returning from the screen it opened.
        clicked = false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSwipeBackEnable(false)
        // The retry reads seriesId and carId when clicked, so it reloads whatever series the page
        // currently shows, including one set by changeEvent.
        requireView().findViewById<LinearLayout>(R.id.comment_failure).setOnClickListener { presenter.loadDetail(seriesId, carId, this@CarsDetailFragment) }
        // seriesId falls back to 2 when the argument is missing. carId is still 0 on this first
        // load, and bindData later sets it from the selected entry.
        seriesId = arguments?.getLong("cars_serials_id") ?: 2
        carName = arguments?.getString("cars_name") ?: ""
        presenter.loadDetail(seriesId, carId, this)

        // An empty name leaves the title to bindData, which then builds it from the selected
        // entry's name.
        if (!TextUtils.isEmpty(carName))
            requireView().findViewById<TextView>(R.id.tv_title).text = "${carName}全车详解"

        // These five views share onClick, which opens the next detail fragment for the current
        // entry.
        requireView().findViewById<TextView>(R.id.tv_special).setOnClickListener(this)
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_800).setOnClickListener(this)
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_1920).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_point).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_name).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        requireView().findViewById<ImageView>(R.id.iv_menu).setOnClickListener {
            // Opens the slide panel only after a response has arrived and the network is up,
            // passing select so the panel receives the current index.
            data?.let {
                if (NetworkUtils.isAvailable(context))
                    carWholeBasicSlideOpen(this, select, data?.basic as? ArrayList<CarsDetailInfo.BasicInfo>)
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            // The panel is opened only for a non-empty list, because onShareCalled indexes
            // mData[select].
            if (mData.isNotEmpty()) {
                requireView().findViewById<FurtherActionView>(R.id.fav).setAction(FurtherAction.ID_FURTHER_SHARE_ACTION)
                trackAppClick("carFullimage_share", null)
            }
        }

        requireView().findViewById<FurtherActionView>(R.id.fav).setShareActionListener(this)

        requireView().findViewById<TextView>(R.id.tv_ask_price).setOnClickListener {
            // Model-level asking takes precedence and passes the model id. The series-level
            // fallback passes null for the id and the entry name twice. If neither status allows
            // it, the click does nothing; bindData hides the button under the same condition.
            if (mData[select].midStatus.isCarAskPriceEnable()) {
                toAskPrice(context, seriesId, mData[select].mid, mData[select].title, mData[select].name, "fullImage")
            } else if (mData[select].serStatus.isCarSeriesAskPriceEnable()) {
                toAskPrice(context, seriesId, null, mData[select].name, mData[select].name, "fullImage")
            }
        }
    }

    /**
     * Lets the action panel consume the back press first.
     */
    override fun onBackPressedSupport(): Boolean {
        // The base class is asked only when the panel did not consume the press.
        return (view?.findViewById<FurtherActionView>(R.id.fav)?.onBackPressed() ?: false) || super.onBackPressedSupport()
    }

    private var progressDialog: ProgressDialog? = null
    /**
     * The full response is kept so that event handlers can rebind a different entry without
     * reloading.
     */
    var data: CarsDetailInfo? = null

    /**
     * Ignores a null response. Otherwise it always replaces mData, but redraws only when select is
     * in range: with three entries and select 3, the list changes while the views keep their old
     * content.
     */
    private fun bindData(t: CarsDetailInfo?) {
        t ?: return
        t.basic.let { mData = it }
        if (t.basic != null && t.basic.size > select) {
            if (mData[select].midStatus.isCarAskPriceEnable() || mData[select].serStatus.isCarSeriesAskPriceEnable()) {
                requireView().findViewById<TextView>(R.id.tv_ask_price).visibility = VISIBLE
            } else requireView().findViewById<TextView>(R.id.tv_ask_price).visibility = GONE

            // imgSize 1 shows the sdv_1920 view and any other value shows sdv_800, so exactly one
            // image view is visible.
            if (t.basic[select].imgSize == 1) {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_1920).visibility = VISIBLE
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_800).visibility = GONE
                t.basic[select].imgUrl?.let {
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_1920).setImageURI(Uri.parse(t.basic[select].imgUrl), null)
                }

            } else {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_800).visibility = VISIBLE
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_1920).visibility = GONE
                t.basic[select].imgUrl?.let {
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_800).setImageURI(Uri.parse(t.basic[select].imgUrl), null)
                }
            }
            // The name line reads as the year, "款", then the entry title.
            var s = t.basic[select].year.toString() + "款 " + t.basic[select].title
            requireView().findViewById<TextView>(R.id.tv_name).text = s
            if (TextUtils.isEmpty(carName)) {
                s = t.basic[select].name.toString() + "全车详解"
                requireView().findViewById<TextView>(R.id.tv_title).text = s
            }
            // carId follows the selected entry and is then used by onClick, the retry button and
            // the share parameter.
            carId = t.basic[select].mid
            s = t.basic[select].imgTotal.toString()
            requireView().findViewById<TextView>(R.id.tv_num).text = s
        }
    }

    private var seriesId: Long = 0
    private var carId: Long = 0
    /**
     * Double-click guard: set by the first onClick and cleared in onResume.
     */
    var clicked = false
    private var screenHeight: Int = 0
    private var statusBarHeight: Int = 0
    private var navigationBarHeight: Int = 0

    private var sharePicUtil: DrawSharePicUtil? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the picture helper that onShareCalled creates lazily; it stays null if no
        // picture share happened.
        sharePicUtil?.dispose()
        EventBus.getDefault().unregister(this)
    }

    private var carName: String = ""
    /**
     * Index into mData of the shown entry; the reset and change-series events set it back to 0.
     */
    private var select = 0
    private var mData: List<CarsDetailInfo.BasicInfo> = ArrayList()

    override fun hideProgress() {
        // Does nothing if the dialog was never created or is not showing.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    override fun showProgress() {
        context ?: return

        // The dialog is created once and reused, and it cannot be dismissed by the user.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context ?: sGetApplicationContext())
            progressDialog?.setCancelable(false)
        }
        progressDialog?.show()
    }

    override fun onLoadStart() {
        requireView().findViewById<MultiStateLayout>(R.id.msl).setState(MultiStateLayout.STATE_LOADING)
    }

    override fun onSuccess(t: CarsDetailInfo) {
        requireView().findViewById<MultiStateLayout>(R.id.msl).setState(MultiStateLayout.STATE_CONTENT)
        data = t
        // The view switches to content before binding, so an empty list shows the content state
        // with stale views.
        data?.let { bindData(data) }
    }

    override fun onFailure() {
        requireView().findViewById<MultiStateLayout>(R.id.msl).setState(MultiStateLayout.STATE_FAILURE)
    }

    override fun onClick(v: View?) {
        // The first click sets the flag, and later clicks are ignored until onResume clears it.
        if (clicked) return
        clicked = true
        // Passes the currently displayed name text and index along with the whole list as an
        // ArrayList.
        carsDetailNextFragmentOpen(this, seriesId, carId, requireView().findViewById<TextView>(R.id.tv_name).text.toString(), select, carName, mData as ArrayList<CarsDetailInfo.BasicInfo>)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRightClick(event: CarsSlideEvent.CarWholeBasicEvent) {
        // Rebinds the stored response at the new position without a network call.
        select = event.position
        bindData(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetEvent(event: CarsDetailEvent.CarResetEvent) {
        // Returns to the first entry of the already loaded response.
        select = 0
        bindData(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeEvent(event: CarsDetailEvent.CarChangeSeriesEvent) {
        // Clears the model so the new series loads with carId 0. The title is set right away,
        // before the response arrives.
        select = 0
        carId = 0L
        seriesId = event.seriesId
        carName = event.name
        presenter.loadDetail(seriesId, carId, this)
        setTitle("${carName}全车详解")
    }

    override fun onShareCalled(platform: Int) {
        // The picture helper is built on first use and kept for later shares.
        if (platform == ShareType.MOMENT) {
            if (sharePicUtil == null) {
                sharePicUtil = DrawSharePicUtil(context, this)
            }

            val parameter = PicShareParameter()
            parameter.seriesId = seriesId
            parameter.carId = carId
            sharePicUtil?.createSharePic(null, 2002, parameter)
        } else {
            // When the selected entry has no share info, nothing is shared and the panel stays
            // open.
            val info = mData[select].shareInfo
            if (info != null) {
                ShareUtil.shareCarDetail(platform, info, object : com.dorrorel.comp.share.ShareActionListener {
                    override fun onCancel() {
                        // The panel is closed both on cancel and after a result, and a result also
                        // shows its message.
                        requireView().findViewById<FurtherActionView>(R.id.fav).close()
                    }

                    override fun onResult(success: Boolean, msg: String?) {
                        showSnackBar(requireView().findViewById<RelativeLayout>(R.id.parent), msg)
                        requireView().findViewById<FurtherActionView>(R.id.fav).close()
                    }
                })
            }
        }
    }

    /**
     * No action is taken when picture creation starts.
     */
    override fun onPicCreateStart() {
    }

    override fun onPicCreateSuccess(imgPath: String) {
        // An empty path starts no share and leaves the panel open.
        if (!TextUtils.isEmpty(imgPath)) {
            ShareUtil.sharePicture(2, imgPath, object : com.dorrorel.comp.share.ShareActionListener {
                override fun onCancel() {
                    requireView().findViewById<FurtherActionView>(R.id.fav).close()

                }

                override fun onResult(result: Boolean, msg: String?) {
                    showSnackBar(requireView().findViewById<RelativeLayout>(R.id.parent), msg)
                    requireView().findViewById<FurtherActionView>(R.id.fav).close()

                }
            })
        }
    }

    override fun onPicCreateFailure(msg: String) {
        // On failure only the message is shown, and the share panel is not closed.
        showSnackBar(requireView().findViewById<RelativeLayout>(R.id.parent), msg)
    }


}
