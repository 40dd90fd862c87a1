/*
 * Lets a user pick one of several fixed server base URLs, saves the choice in shared preferences
 * under "init_net_type" and then restarts the whole process. The caller passes a SettingFragment
 * to show, and restartApp later uses it to post a delayed restart. restartNow schedules the
 * package's launch intent through AlarmManager and then exits the process. When the dialog opens,
 * the entry whose URL equals API.HTTPS_HOST is drawn in blue.
 */
package com.dorrorel.activity.ui.user.view

import android.app.AlarmManager
import android.app.DialogFragment
import android.app.FragmentManager
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.activity.API
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.SettingFragment
import com.dorrorel.configuration.sGetApplication
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.SharePreferenceUtil
import com.dorrorel.core.utils.runnable.UIRunnableImpl
import kotlinx.android.synthetic.main.fragment_change_net_dialog.*

/**
 * 切换网络环境的弹框，选择后保存地址并重启应用
 */
@NBSInstrumented
class ChangeNetDialog : DialogFragment(), View.OnClickListener {
    // Used to schedule the restart when set. When it is null, for example after the dialog is
    // recreated, the restart is posted on the main looper instead.
    private var settingFragment: SettingFragment? = null
    // The fragment is stored before super.show, so it is set even if showing fails. Any exception
    // from showing is printed and swallowed, for example the error a fragment commit can raise
    // after the host has saved its state; the dialog then does not appear.
    fun show(manager: FragmentManager?, tag: String?, fragment: SettingFragment) {
        try {
            settingFragment = fragment
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The instrumentation enter and exit calls wrap the whole when block. A click on a view that
    // is not one of the eight entries only passes through them.
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v,this)
        // Each branch maps one entry view to one base URL, and no branch has its own logic. Adding
        // a server means adding a branch here, a listener in initViews and a highlight case there,
        // all with the same URL string.
        when (v) {
            tv_m_test -> {
                SharePreferenceUtil.setValue(sGetApplicationContext(), "init_net_type", "https://m-test.autoportal.example/")
                // For example, tapping tv_m_dev stores the http m-dev URL. About 500 ms later the
                // alarm is set for now plus 100 ms and the process exits, so the app comes back
                // roughly 600 ms after the tap.
                restartApp()
            }
            tv_betam_api -> {
                SharePreferenceUtil.setValue(sGetApplicationContext(), "init_net_type", "https://betam-api.autoportal.example/")
                restartApp()
            }
            tv_m_api -> {
                SharePreferenceUtil.setValue(sGetApplicationContext(), "init_net_type", "https://m-api.autoportal.example/")
                restartApp()
            }
            tv_m_bbs -> {
                SharePreferenceUtil.setValue(sGetApplicationContext(), "init_net_type", "https://m-bbs.autoportal.example/")
                restartApp()
            }
            tv_betam_bbs -> {
                SharePreferenceUtil.setValue(sGetApplicationContext(), "init_net_type", "https://betam-bbs.autoportal.example/")
                restartApp()
            }
            tv_m_dev -> {
                SharePreferenceUtil.setValue(sGetApplicationContext(), "init_net_type", "http://m-dev.autoportal.example/")
                restartApp()
            }
            tv_m_dev2 -> {
                SharePreferenceUtil.setValue(sGetApplicationContext(), "init_net_type", "http://m-dev2.autoportal.example/")
                restartApp()
            }
            tv_m_api7 -> {
                SharePreferenceUtil.setValue(sGetApplicationContext(), "init_net_type", "http://m-api7.autoportal.example/")
                restartApp()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    // Both paths run restartNow on the UI thread after the same 500 ms delay. They differ only in
    // who owns the posted task.
    private fun restartApp() {
        val fragment = settingFragment
        if (fragment == null) {
            Handler(Looper.getMainLooper()).postDelayed({ restartNow() }, 500)
            return
        }
        fragment.postDelay(object : UIRunnableImpl() {
            override fun uiRun() {
                restartNow()
            }
        }, 500)
    }

    private fun restartNow() {
                // getLaunchIntentForPackage gives the app's launcher entry, so the restart opens
                // at the start screen, not the current one.
                val restartIntent =
                        sGetApplicationContext().packageManager.getLaunchIntentForPackage(sGetApplication().packageName)
                // FLAG_ONE_SHOT lets this pending intent fire only once, so a single alarm makes a
                // single launch.
                val restartPendingIntent = PendingIntent.getActivity(
                        sGetApplication(), 0,
                        restartIntent, PendingIntent.FLAG_ONE_SHOT
                )
                // The alarm belongs to the system, not to this process, so it still fires after
                // exit(0) below and relaunches the app.
                val mgr = sGetApplicationContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
                mgr.set(
                        AlarmManager.RTC, System.currentTimeMillis() + 100,
                        restartPendingIntent
                ) // 100毫秒后重启应用
                System.exit(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // container is passed as root, so a non-null container gets the layout attached and is
        // returned; a null one returns the inflated layout itself.
        val view = inflater.inflate(R.layout.fragment_change_net_dialog, container)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view references read from the fragment's view, so initViews can only run
        // once onCreateView has returned it.
        initViews()
    }

    private fun initViews() {
        // The user can dismiss with back or an outside tap without choosing, which leaves the
        // stored URL unchanged.
        isCancelable = true
        tv_m_test.setOnClickListener(this)
        tv_betam_api.setOnClickListener(this)
        tv_m_api.setOnClickListener(this)
        tv_m_bbs.setOnClickListener(this)
        tv_betam_bbs.setOnClickListener(this)
        tv_m_dev.setOnClickListener(this)
        tv_m_dev2.setOnClickListener(this)
        tv_m_api7.setOnClickListener(this)

        // If API.HTTPS_HOST matches none of the eight strings exactly (for example, it lacks the
        // trailing slash), no entry is highlighted.
        when (API.HTTPS_HOST) {
            "https://m-test.autoportal.example/" -> {
                tv_m_test.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_blue_normal))
            }
            "https://betam-api.autoportal.example/" -> {
                tv_betam_api.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_blue_normal))
            }
            "https://m-api.autoportal.example/" -> {
                tv_m_api.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_blue_normal))
            }
            "https://m-bbs.autoportal.example/" -> {
                tv_m_bbs.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_blue_normal))
            }
            "https://betam-bbs.autoportal.example/" -> {
                tv_betam_bbs.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_blue_normal))
            }
            "http://m-dev.autoportal.example/" -> {
                tv_m_dev.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_blue_normal))
            }
            "http://m-dev2.autoportal.example/" -> {
                tv_m_dev2.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_blue_normal))
            }
            "http://m-api7.autoportal.example/" -> {
                tv_m_api7.setTextColor(sGetApplicationContext().resources.getColor(R.color.color_blue_normal))
            }
        }
    }

}

/**
 * Each call builds a fresh dialog and reorders the arguments for ChangeNetDialog.show.
 */
fun showChangeNetDialog(sfragment: SettingFragment,fragmentManager: FragmentManager, tag: String?) {
    ChangeNetDialog().show(fragmentManager, tag,sfragment)
}
