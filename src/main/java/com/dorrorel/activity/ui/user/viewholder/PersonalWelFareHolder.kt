/*
 * Binds the welfare row of the personal center. Its sign, mission, record and promotion entries
 * pass taps to the adapter listener, which is read when the tap happens. setData decides which
 * entries and three overlay icons are visible. It uses the HolderBuilder flags, two
 * shared-preference booleans, the login state and the sign button's measured width. The
 * fission-seven icon is placed by layoutMissionContainer relative to tv_sign, and when it is shown
 * it hides the mission badge.
 */
package com.dorrorel.activity.ui.user.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.adapter.PersonalCenterAdapter
import com.dorrorel.activity.ui.user.util.AutoSignUtil
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.SharePreferenceUtil

class PersonalWelFareHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_personal_welfare, parent, false)) {
    private var mListener: PersonalCenterAdapter.OnItemClickListener<Any>? = null

    private val mIvSevenIcon by bindView<ImageView>(R.id.iv_seven_icon)
    private val mIvFissionSevenIcon by bindView<ImageView>(R.id.iv_fission_seven_icon)
    private val mIvFissionIcon by bindView<ImageView>(R.id.iv_fission_icon)
    private val mMissionBadge by bindView<View>(com.dorrorel.bbs.R.id.mission_badge)
    private val mMissionContainer by bindView<RelativeLayout>(R.id.layout_my_mission)
    private val mTvSign by bindView<TextView>(com.dorrorel.bbs.R.id.tv_sign)

    init {
        itemView.findViewById<TextView>(R.id.tv_sign).setOnClickListener {
            mListener?.onOpenSign()
        }

        itemView.findViewById<TextView>(R.id.tv_my_mission).setOnClickListener {
            mListener?.onOpenMyMission()
        }

        itemView.findViewById<TextView>(R.id.tv_my_record).setOnClickListener {
            mListener?.onOpenRecord()
        }

        itemView.findViewById<TextView>(R.id.tv_my_activity).setOnClickListener {
            mListener?.onOpenPromotion()
        }


    }

    /**
     * A null argument leaves the current listener unchanged.
     */
    fun setListener(listener: PersonalCenterAdapter.OnItemClickListener<Any>?) {
        listener?.let { this.mListener = listener }
    }


    fun setData(data: PersonalSysNavigationHolder.HolderBuilder?) {
        // All three icons are reset before the null check, so a recycled row starts with them
        // hidden, and null data leaves them hidden.
        mIvSevenIcon.visibility = View.GONE
        mIvFissionIcon.visibility = View.GONE
        mIvFissionSevenIcon.visibility = View.GONE

        data?.let {
            itemView.findViewById<TextView>(R.id.tv_my_record).also {
                it.visibility = if (data.isShowRecord) View.VISIBLE else View.GONE
            }
            itemView.findViewById<TextView>(R.id.tv_my_activity).also {
                it.visibility = if (data.isShowPormotion) View.VISIBLE else View.GONE
            }
            // This follows isShowReminder, but the fission-seven branch below can override it to
            // INVISIBLE.
            itemView.findViewById<View>(R.id.mission_badge).also {
                it.visibility = if (data.isShowReminder) View.VISIBLE else View.GONE
            }

            // The flag is read from the application context and counts as false when it is absent.
            // When it is true, the fission icon replaces the seven icon whatever isShowSevenAction
            // says.
            if (SharePreferenceUtil.getBooleanValue(sGetApplicationContext(), AutoSignUtil.SP_KEY_FISSION_NOTICE, false)) {
                mIvSevenIcon.visibility = View.GONE
                mIvFissionIcon.visibility = View.VISIBLE
            } else {
                mIvFissionIcon.visibility = View.GONE
                mIvSevenIcon.visibility = if (it.isShowSevenAction) View.VISIBLE else View.GONE
            }

            // All three conditions must hold. Before tv_sign has been laid out its width is 0, so
            // on a first bind the icon stays hidden until setData runs again after layout.
            if (LoginUtil.getInstance().checkLogin()
                    && SharePreferenceUtil.getBooleanValue(sGetApplicationContext(), AutoSignUtil.SP_KEY_FISSION_SEVEN_MISSION, false)
                    && mTvSign.width > 0) {
                layoutMissionContainer()
                mIvFissionSevenIcon.visibility = View.VISIBLE
                // INVISIBLE keeps the badge's space, so the surrounding layout does not move while
                // the icon covers that spot.
                itemView.findViewById<View>(R.id.mission_badge).visibility = View.INVISIBLE
            } else {
                mIvFissionSevenIcon.visibility = View.GONE
            }
        }
    }

    // Places the fission seven icon to the right of the sign button
    private fun layoutMissionContainer() {
        // A new WRAP_CONTENT params object is built on each call and replaces the icon's existing
        // params. Its margins are measured from the parent's top-left corner.
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = 45.dp2px()
        // The left margin is the sign button's width plus 50dp. For example, a 200px button at a
        // density where 50dp is 150px gives a leftMargin of 350px.
        layoutParams.leftMargin = mTvSign.width + 50.dp2px()
        mIvFissionSevenIcon.layoutParams = layoutParams
    }

}
