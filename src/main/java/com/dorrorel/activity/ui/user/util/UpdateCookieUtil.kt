/*
 * Checks with the server at app start whether the signed-in session is still valid and reacts to
 * the answer. appstartInfo decides from the top fragment whether to ask, requestStartInfo sends
 * the request, and StartInfoConsumer either stores a fresh cookie or starts a relogin. For a
 * relogin, loadAccountsForRelogin deletes the current account on an IO thread, then logout and
 * switchAccount run in that order on the main thread. The flags, the weak activity and
 * disposableList are shared by these steps, and dispose cancels every pending subscription at
 * once.
 */
package com.dorrorel.activity.ui.user.util

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.Toast
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.navigation.AdsPictureFragment
import com.dorrorel.activity.ui.navigation.NavigationActivity
import com.dorrorel.activity.ui.pub.service.SearchService
import com.dorrorel.activity.ui.user.PersonalCenterFragment
import com.dorrorel.activity.ui.user.wallet.inputcrashpw.InputCrashPwFragment
import com.dorrorel.comp.account.AccountManager
import com.dorrorel.comp.account.LoginRegisterFragment
import com.dorrorel.comp.account.LoginRegisterSelectActivity
import com.dorrorel.comp.account.VerificationCodeLoginFragment
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.common.GeoManager
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.Account
import com.dorrorel.comp.db.net.StartInfoResp
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.core.lifecycle.refs
import com.dorrorel.core.listener.XcarDialogDisposableListener
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.data.entity.LoginEntity
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import java.lang.ref.WeakReference

object UpdateCookieUtil {
    const val UPDATE_COOKIE = "update_cookie"
    /**
     * Created on first use from the Retrofit instance stored under the "retrofit" configuration
     * key.
     */
    private val mRetrofit by lazy { sGetConfiguration<Retrofit>("retrofit").create(SearchService::class.java) }
    private var mIsRunning: Boolean = false
    /**
     * Set to true once the server returns a checkIsLogin block; while it stays true, appstartInfo
     * sends no more requests until PersonalCenterFragment is on top.
     */
    private var mIsLoginOut: Boolean = false

    private val mDaoMaster: DaoMaster
    private val mDaoSession: DaoSession

    private var mLogoutDisposable: Disposable? = null
    private var mSwitchDisposable: Disposable? = null
    /**
     * Holds every subscription this object starts, so dispose can cancel them together.
     */
    private val disposableList: ArrayList<Disposable> = ArrayList()
    /**
     * Read later by StartInfoConsumer, so the relogin uses the activity from the most recent
     * appstartInfo call, or nothing if it has been collected.
     */
    private var mWeakActivity: WeakReference<Activity>? = null

    /**
     * Runs once, on first access of the object, and opens the writable database shared by all DAO
     * work here.
     */
    init {
        val appSqLiteOpenHelper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
        mDaoMaster = DaoMaster(appSqLiteOpenHelper.writableDatabase)
        mDaoSession = mDaoMaster.newSession()
    }

    fun appstartInfo(ac: Activity) {
        try {
            mWeakActivity = WeakReference(ac)
            if (mWeakActivity != null) {
                val activity = mWeakActivity!!.get()
                if (activity != null && activity is AppCompatActivity) {
                    // Login, verification, ads and cash-password screens skip the check entirely.
                    // An activity with no fragments makes getTopFragment throw, and the catch
                    // below absorbs it.
                    if (getTopFragment(activity) is AdsPictureFragment
                            || getTopFragment(activity) is LoginRegisterFragment
                            || getTopFragment(activity) is VerificationCodeLoginFragment
                            || getTopFragment(activity) is InputCrashPwFragment)
                        return
                    // Opening the personal center clears the logged-out flag, which re-enables the
                    // check.
                    if (getTopFragment(activity) is PersonalCenterFragment)
                        mIsLoginOut = false
                    if (!mIsLoginOut) {
                        mIsRunning = true
                        requestStartInfo(WeakReference(activity))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestStartInfo(reference: WeakReference<Activity>) {
        // Drops finished subscriptions first, so repeated calls do not grow the list without
        // bound.
        disposableList.removeAll { it.isDisposed }
        disposableList.add(
                mRetrofit.appstartInfo
                        .subscribeOnIO()
                        .observeOnMainThread()
                        .convert()
                        .subscribe(
                                StartInfoConsumer,
                                ErrorConsumer)
        )
    }

    fun dispose(weakReference: WeakReference<Activity>?) {
        try {
            // Cancels only when the activity implements XcarDialogDisposableListener; otherwise
            // the call does nothing.
            if (weakReference?.get() is XcarDialogDisposableListener) {
                val iterator = disposableList.iterator()
                while (iterator.hasNext()) {
                    val disposable = iterator.next()
                    // Already-disposed entries are left in the list, and requestStartInfo prunes
                    // them on its next run.
                    if (!disposable.isDisposed) {
                        disposable.dispose()
                        iterator.remove()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private object ErrorConsumer : Consumer<Throwable> {
        fun handleError(e: Throwable) {
            mIsRunning = false
        }

        override fun accept(t: Throwable) {
            handleError(t)
        }
    }

    private object StartInfoConsumer : Consumer<StartInfoResp> {
        fun handleStartInfo(resp: StartInfoResp?) {
            mIsRunning = false
            resp?.run {
                checkIsLogin?.run {
                    mIsLoginOut = true
                    // The first matching branch wins. If newIphoneCookie is non-empty and
                    // isJumpLogin is 1, only the cookie is updated and no relogin happens.
                    when {
                        !TextUtils.isEmpty(newIphoneCookie) -> {
                            val loginUtil = LoginUtil.getInstance()
                            // The new cookie goes both to the in-memory login state and to the
                            // stored account for the current uid.
                            loginUtil.cookie = newIphoneCookie
                            AccountManager.updateCookie(newIphoneCookie, LoginUtil.getInstance().uidLong)
                        }
                        isJumpLogin == 1 -> {
                            mWeakActivity?.get()?.let {
                                loadAccountsForRelogin(it)
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }

        override fun accept(resp: StartInfoResp?) {
            handleStartInfo(resp)
        }
    }

    private fun logout(activity: Activity) {
        // The name is read before loginOut, so the toast names the account that was signed in.
        val username = LoginUtil.getInstance().uname
        LoginUtil.getInstance().loginOut()
        EventBus.getDefault().post(GeoManager.EventForceLogin())
        finishAllActivities()
        // The login selection screen opens only if the top fragment is a ContextHelper, since it
        // is used as the launcher.
        if (activity is AppCompatActivity && getTopFragment(activity) is ContextHelper) {
            try {
                LoginRegisterSelectActivity.open(getTopFragment(activity) as ContextHelper)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (!TextUtils.isEmpty(username)) {
            Toast.makeText(sGetApplicationContext(), activity.getString(R.string.text_constraint_logingout_hint, username), Toast.LENGTH_SHORT).show()
        }
    }

    // Finishes every live activity except the navigation one
    private fun finishAllActivities() {
        refs
                .mapNotNull { it.get() }
                .filter { it !is NavigationActivity }
                .forEach { it.finish() }
    }

    private fun loadAccountsForRelogin(activity: Activity) {
        // Cancels any earlier clear-and-relogin still in flight, so only one runs at a time.
        if (mLogoutDisposable?.isDisposed == false) mLogoutDisposable?.dispose()
        mLogoutDisposable = Observable.create(ClearAccountSubscriber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { accounts ->
                    logout(activity)
                    if (accounts.isNotEmpty()) {
                        val loginEntity = accounts[0].toLoginEntity()
                        switchAccount(loginEntity, activity)
                    }
                }
        mLogoutDisposable?.let {
            disposableList.add(it)
        }
    }

    // Removes the current account from the database and emits the remaining ones
    private object ClearAccountSubscriber : ObservableOnSubscribe<List<Account>> {
        override fun subscribe(e: ObservableEmitter<List<Account>>) {
            val accountDao = mDaoSession.accountDao
            val uidLogin = LoginUtil.getInstance(sGetApplicationContext()).uid
            // With an empty uid nothing is deleted, and all stored accounts are still emitted.
            if (!TextUtils.isEmpty(uidLogin)) {
                accountDao.deleteByKey(uidLogin.toLong())
            }
            e.onNext(AccountManager.listDesc(mDaoSession))
            e.onComplete()
        }
    }

    private fun switchAccount(entity: LoginEntity, activity: Activity) {
        if (mSwitchDisposable?.isDisposed == false) mSwitchDisposable?.dispose()
        // The source never emits. It exists only to run LoginUtil.switchAccount on an IO thread
        // through a disposable that can be cancelled.
        mSwitchDisposable = Observable.create<Any> { _ -> LoginUtil.getInstance().switchAccount(entity) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        mSwitchDisposable?.let {
            disposableList.add(it)
        }
    }

    private fun Account.toLoginEntity(): LoginEntity {
        // Copies the stored account into the shape switchAccount needs, turning the numeric uid
        // into a string and userName into uname.
        val entity = LoginEntity()
        entity.auth = auth
        entity.cookie = cookie
        entity.icon = icon
        entity.telephone = telephone
        entity.uid = uid.toString()
        entity.uname = userName
        return entity
    }

    // Last fragment added to the activity's support fragment manager
    private fun getTopFragment(activity: AppCompatActivity): Fragment {
        // Throws when the manager has no fragments, because the index becomes -1.
        return activity.supportFragmentManager.fragments[activity.supportFragmentManager.fragments.size - 1]
    }
}
