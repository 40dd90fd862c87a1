/*
 * Runs a once-per-day automatic sign-in flow and a seven-day activity popup for the current
 * activity. sign() checks login, the activity's XcarDialogListener flags and the stored last sign
 * day, then may fetch sign status, whose consumers go on to fetch tab info. The tab-info result
 * can open a web dialog, and closing it refreshes the fission preferences and finally shows the
 * sign dialog. The object holds the flow's state: the running flag, the latest activity, the
 * fetched entities and the live subscriptions that dispose() cancels.
 */
package com.dorrorel.activity.ui.user.util

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.app.AppCompatActivity
import com.orhanobut.logger.Logger
import com.dorrorel.activity.service.startBottomTabService
import com.dorrorel.activity.ui.navigation.listener.ActionListener
import com.dorrorel.activity.ui.pub.ActionWebViewDialogFragment
import com.dorrorel.activity.ui.user.PersonalCenterFragment
import com.dorrorel.activity.ui.user.signDialogShow
import com.dorrorel.comp.account.AccountManager
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.personal.entity.AutoSignEntity
import com.dorrorel.comp.personal.service.AutoSignService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.lifecycle.refs
import com.dorrorel.core.listener.XcarDialogDisposableListener
import com.dorrorel.core.listener.XcarDialogListener
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.core.utils.SharePreferenceUtil
import com.dorrorel.data.entity.TabInfo
import com.dorrorel.lib.rx.ResultFunc
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.GregorianCalendar

object AutoSignUtil {
    private val TAG: String = AutoSignUtil::class.java.name
    /**
     * True only while a sign-status request is in flight; sign() returns early while it is set.
     */
    private var mIsRunning = false
    /**
     * Cleared once tab info has been handled, so tabInfo() does nothing until resetSevenAction()
     * or testFunc() sets it again.
     */
    private var mAllowShowSevenAction = true
    var sevenActionSwitch = false
    var fissionSwitch = false
    /**
     * The latest activity passed to sign(); showSignDialog() and TabInfoConsumer use it, and being
     * weak it lets that activity be collected.
     */
    private var mWeakActivity: WeakReference<Activity>? = null
    /**
     * Sign-status result kept until showSignDialog() can use it; while null, no sign dialog is
     * shown.
     */
    private var mSignEntity: AutoSignEntity? = null
    private var mTabInfoEntity: TabInfo? = null
    /**
     * Every subscription started here, so dispose() can cancel them together.
     */
    private val mDisposableList = ArrayList<Disposable>()
    /**
     * Built on first use from the configured Retrofit; the cast fails if that entry is not a
     * Retrofit instance.
     */
    private val mRetrofit: AutoSignService by lazy {
        AutoSignServiceProvider.createService()
    }
    /**
     * Opened lazily on the app's writable database and used only by TabInfoResutFunc.
     */
    private val mDaoSession: DaoSession by lazy {
        DaoSessionProvider.createDaoSession()
    }
    private object DaoSessionProvider {
        fun createDaoSession(): DaoSession {
            val helper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
            val dao = DaoMaster(helper.writableDb)
            return dao.newSession()
        }
    }
    private object AutoSignServiceProvider {
        fun createService(): AutoSignService {
            return (sGetConfiguration("retrofit") as Retrofit).create(AutoSignService::class.java)
        }
    }
    val SP_KEY_FISSION_NOTICE = "sp_key_fission_notice"
    val SP_KEY_FISSION_SEVEN_MISSION = "sp_key_fission_seven_mission"
    val KEY_SEVEN_ACTION_NOTICE = "key_seven_action_notice"
    val KEY_FISSION_NOTICE = -2147483646
    private const val enabledValue = 1
    private const val fissionNoticeType = 1
    private const val sevenMissionType = 2

    @SuppressLint("CheckResult")
    fun sign(activity: Activity) {
        try {
            Logger.t(TAG).d("${activity.javaClass.simpleName}是否允许请求签到接口>>>" + (activity is XcarDialogListener && activity.isAutoSign()))
            Logger.t(TAG).d("isRunning>>>$mIsRunning")
            // Stored before the running check, so a call made during a request still becomes the
            // target for the dialogs shown when the request finishes.
            mWeakActivity = WeakReference(activity)
            if (mIsRunning) {
                return
            }
            if (mIsRunning ||
                    !LoginUtil.getInstance().checkLogin()
                    || activity !is XcarDialogListener
                    || !activity.isAutoSign()) {
                Logger.t(TAG).d("不满足请求签到接口条件，直接请求7日留存活动接口>>>isLogin = ${LoginUtil.getInstance().checkLogin()}")
                // Usually shows nothing here, because showSignDialog() needs a stored sign entity
                // and a login; it only shows an entity kept from an earlier call.
                showSignDialog()
                tabInfo(activity)
                return
            }

            val calendar = GregorianCalendar()
            // Only the day of the month is compared: today being the 14th with a stored 13 starts
            // a request, while a stored 14 goes straight to the seven-day check.
            val date = calendar.get(Calendar.DAY_OF_MONTH)

            if (date != LoginUtil.getInstance().lastSignDay) {
                Logger.t(TAG).d("本地存储的上次签到日期=${LoginUtil.getInstance().lastSignDay}," +
                        "当天日期=${GregorianCalendar().get(Calendar.DAY_OF_MONTH)}")
                // Set before the request and cleared by both consumers, so a second sign() during
                // the request returns at once instead of requesting twice.
                mIsRunning = true
                requestSignStatus(WeakReference(activity))
                return
            }

            Logger.t(TAG).d("本地存储的上次签到日期与当天日期一样，请求7日留存活动接口")
            tabInfo(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing unless the referenced activity is alive and implements
     * XcarDialogDisposableListener.
     */
    fun dispose(weakReference: WeakReference<Activity>?) {
        weakReference?.let {
            try {
                val activity = it.get()
                if (activity != null && activity is XcarDialogDisposableListener) {
                    val iterator = mDisposableList.iterator()

                    while (iterator.hasNext()) {
                        val disposable = iterator.next()
                        if (!disposable.isDisposed) {
                            disposable.dispose()
                        }
                        // Each entry is removed whether or not it was already disposed, so the
                        // list ends up empty.
                        iterator.remove()
                    }
                    // Reset because a cancelled request never reaches the consumers that would
                    // clear the flag.
                    mIsRunning = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun testFunc() {
        mAllowShowSevenAction = true
    }

    /**
     * Allows the seven-day request again and sets both fission preferences to false until
     * refreshFissionState() writes them again.
     */
    fun resetSevenAction() {
        mAllowShowSevenAction = true
        SharePreferenceUtil.setValue(sGetApplicationContext(), SP_KEY_FISSION_NOTICE, false)
        SharePreferenceUtil.setValue(sGetApplicationContext(), SP_KEY_FISSION_SEVEN_MISSION, false)
    }

    /**
     * With no entity stored, showSignDialog() shows nothing until a later sign-status request
     * succeeds.
     */
    fun resetSignEntity() {
        mSignEntity = null
    }

    private fun requestSignStatus(reference: WeakReference<Activity>?) {
        try {
            val disposable =
                    mRetrofit.getSignStatus()
                            .subscribeOnIO()
                            .observeOnMainThread()
                            .convert()
                            .subscribe(
                                    SignSuccessConsumer(reference),
                                    SignErrorConsumer(reference))
            // Disposed entries are pruned before each add, so the list does not grow with finished
            // requests.
            mDisposableList.removeAll { it.isDisposed }
            mDisposableList.add(disposable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    private fun tabInfo(activity: Activity) {
        if (!mAllowShowSevenAction) {
            return
        }
        try {
            Logger.t(TAG).d("是否允许请求7日留存活动接口>>>$mAllowShowSevenAction")
            Logger.t(TAG).d("${activity.javaClass.simpleName}是否允许执行7日留存活动接口>>>" + (activity is XcarDialogListener && activity.isSevenDayAction()))

            // If the activity does not qualify, the flow falls through to the sign dialog.
            if (mAllowShowSevenAction && activity is XcarDialogListener && activity.isSevenDayAction()) {
                val disposable = mRetrofit.getTabInfo()
                        .map(TabInfoResutFunc())
                        .subscribeOnIO()
                        .observeOnMainThread()
                        .subscribe(TabInfoConsumer, TabInfoErrorConsumer)
                mDisposableList.removeAll { it.isDisposed }
                mDisposableList.add(disposable)
                return
            }

            Logger.t(TAG).d("不满足请求7日留存接口条件")
            showSignDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun showSignDialog() {
        try {
            if (LoginUtil.getInstance().checkLogin()) {
                val calendar = GregorianCalendar()
                val date = calendar.get(Calendar.DAY_OF_MONTH)
                val entity = mSignEntity
                // The dialog needs a login, a day different from the stored one, a stored entity
                // and a live activity.
                if (date != LoginUtil.getInstance().lastSignDay && entity != null && mWeakActivity != null) {

                    val activity = mWeakActivity!!.get()
                    if (activity != null) {
                        val day = GregorianCalendar().get(Calendar.DAY_OF_MONTH)
                        // The day is stored locally and through AccountManager before the dialog
                        // is shown, so later calls on the same day skip it. This also happens when
                        // the activity is not an AppCompatActivity and no dialog appears.
                        LoginUtil.getInstance().lastSignDay = day
                        AccountManager.updateLastSignDay(day, LoginUtil.getInstance().uidLong)
                        Logger.t(TAG).d("弹出签到dialog,activity.name>>>${activity.javaClass.name}")
                        if (activity is AppCompatActivity) {
                            signDialogShow(activity.supportFragmentManager,
                                    "SignDialogFragmentKt", entity)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the fission and seven-day preferences from the last tab info, then shows the reward
     * icon on live ActionListener activities and posts a welfare update.
     */
    internal fun refreshFissionState() {
        mTabInfoEntity?.let {
            it.fissionInfo?.let {
                if (it.isNotEmpty()) {
                    for (fissionInfo in it) {
                        if (fissionInfo.type == fissionNoticeType) {
                            // The switch counts as on only when it equals 1. For example, entries
                            // {type 1, switch 1} and {type 2, switch 0} set the notice to true and
                            // the seven-mission flag to false.
                            SharePreferenceUtil.setValue(sGetApplicationContext(), SP_KEY_FISSION_NOTICE, fissionInfo.switch == enabledValue)
                        }
                        if (fissionInfo.type == sevenMissionType) {
                            SharePreferenceUtil.setValue(sGetApplicationContext(), SP_KEY_FISSION_SEVEN_MISSION, fissionInfo.switch == enabledValue)
                        }
                    }
                    // fissionSwitch is set true when any entry is on and is never set back to
                    // false here.
                    for (index in 0 until it.size) {
                        if (it[index].switch == AutoSignUtil.enabledValue) {
                            fissionSwitch = true
                            break
                        }
                    }
                }
            }

            // isEmpty() != false is true both for a null list and for an empty one.
            if (it.fissionInfo?.isEmpty() != false) {
                SharePreferenceUtil.setValue(sGetApplicationContext(), KEY_SEVEN_ACTION_NOTICE, it.action?.actionSwitch == enabledValue)
                SharePreferenceUtil.setValue(sGetApplicationContext(), SP_KEY_FISSION_NOTICE, false)
                SharePreferenceUtil.setValue(sGetApplicationContext(), SP_KEY_FISSION_SEVEN_MISSION, false)
                // In this branch the welfare event is posted twice, once here and once at the end.
                EventBus.getDefault().post(PersonalCenterFragment.UpdateWelFareEvent())
            }
        }
        // refs holds weak references, so activities that have been collected are dropped before
        // the icon is shown.
        refs.mapNotNull {
            it.get()
        }.forEach { activity ->
            if (activity is ActionListener) {
                Logger.t(TAG).d("显示领奖icon")
                activity.showIcon()
            }
        }

        EventBus.getDefault().post(PersonalCenterFragment.UpdateWelFareEvent())
    }

    /**
     * Fills TabInfo.links with the links RepertUtil.actionList gets from the fission URLs and the
     * action link, matched against every stored action row.
     */
    private class TabInfoResutFunc : ResultFunc<TabInfo>() {
        override fun process(t: TabInfo): TabInfo {
            val links = ArrayList<String>()

            mDaoSession?.let {
                val linkEntityList = it.actionDao?.queryBuilder()?.build()?.list()
                // If the DAO query returns null, links stays empty and TabInfoConsumer takes the
                // no-link path.
                if (linkEntityList != null) {
                    val targetList = ArrayList<String>()
                    t.fissionInfo?.let {
                        for (fissionInfo in it) {
                            targetList.add(fissionInfo.url)
                        }
                    }
                    // The fission URLs are passed only if there are any; the action link is always
                    // passed, even when it is null.
                    if (targetList.isNotEmpty()) {
                        links.addAll(RepertUtil.actionList(targetList, linkEntityList))
                    }

                    links.addAll(RepertUtil.actionList(t.action?.link, linkEntityList))
                }
            }
            t.links = links
            return t
        }
    }

    /**
     * Holds the activity reference from sign(), which may differ from mWeakActivity if sign() was
     * called again during the request.
     */
    private class SignSuccessConsumer(private val reference: WeakReference<Activity>?) : Consumer<AutoSignEntity> {
        override fun accept(t: AutoSignEntity) {
            onSignSuccess(t)
        }

        private fun onSignSuccess(t: AutoSignEntity) {
            // The flag is cleared before the next request, so that request is not blocked by its
            // own flag.
            mIsRunning = false
            mSignEntity = t
            Logger.t(TAG).d("签到接口访问成功，先暂存数据，请求7日留存活动接口")
            reference?.let { weakReference ->
                weakReference.get()?.let { activity ->

                    if (mAllowShowSevenAction) {
                        tabInfo(activity)
                    } else {
                        showSignDialog()
                    }
                }
            }
        }
    }

    /**
     * No entity is stored on failure, so the sign dialog that follows only shows an entity kept
     * from an earlier success.
     */
    private class SignErrorConsumer(private val reference: WeakReference<Activity>?) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onSignError(t)
        }

        private fun onSignError(t: Throwable) {
            Logger.t(TAG).d("签到接口访问失败， 请求7日留存活动接口")
            reference?.let {
                it.get()?.let { activity -> tabInfo(activity) }
            }
            // Cleared after tabInfo(), unlike the success path, so a sign() call made from within
            // tabInfo() would still return early.
            mIsRunning = false
        }
    }
    private object TabInfoConsumer : Consumer<TabInfo> {
        override fun accept(t: TabInfo) {
            handleTabInfo(t)
        }

        private fun handleTabInfo(t: TabInfo) {
            mTabInfoEntity = t
            // A null action counts as 0, so sevenActionSwitch is false.
            sevenActionSwitch = (t.action?.actionSwitch ?: 0) == 1
            val links = t.links ?: ArrayList<String>()
            try {
                // When there are links, the web dialog is shown first and
                // ActionWebViewDismissListener runs the refresh and the sign dialog when it
                // closes; without links both run at once.
                if (links.isNotEmpty()) {
                    Logger.t(TAG).d("先弹出7日留存活动dialog")
                    mWeakActivity?.let {
                        when (it.get()) {
                            is AppCompatActivity -> ActionWebViewDialogFragment.dialogShow((it.get() as AppCompatActivity)
                                    .supportFragmentManager, links, ActionWebViewDismissListener)
                        }
                    }
                } else {
                    Logger.t(TAG).d("7日留存活动没有link数据")
                    refreshFissionState()
                    showSignDialog()
                }
            } catch (err: VerifyError) {
                err.printStackTrace()
            }
            mWeakActivity?.get()?.let { startBottomTabService(it, t) }
            // Set after every handled result, with or without links, so tabInfo() stays inactive
            // until it is reset.
            mAllowShowSevenAction = false
        }
    }

    /**
     * mAllowShowSevenAction is left unchanged, so a later sign() can request tab info again.
     */
    private object TabInfoErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.t(TAG).d("7日留存活动接口请求失败，message>>>${t.message}")
            onTabInfoError(t)
        }

        private fun onTabInfoError(t: Throwable) {
            showSignDialog()
        }
    }

    /**
     * Runs when the seven-day web dialog closes, so the fission refresh and the sign dialog happen
     * after it.
     */
    private object ActionWebViewDismissListener : ActionWebViewDialogFragment.ActionWebViewListener {
        override fun onDismissListener() {
            Logger.t(TAG).d("7日留存关闭")
            refreshFissionState()
            showSignDialog()
            EventBus.getDefault().post(PersonalCenterFragment.ActionWebViewCloseEvent())
        }
    }
}
