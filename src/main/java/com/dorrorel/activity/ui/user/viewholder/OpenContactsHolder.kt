/*
 * Shows the single entry row for opening the phone contacts and forwards its tap to
 * AddFriendListener.onContactsClick.
 */
package com.dorrorel.activity.ui.user.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dorrorel.activity.ui.user.inter.AddFriendListener
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R

class OpenContactsHolder(context: Context, parent: ViewGroup, listener: AddFriendListener?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(
        com.dorrorel.activity.R.layout.item_open_contacts, parent, false)) {

    private val mRlContacts: RelativeLayout by bindView(R.id.rl_contacts)

    private var mListener: AddFriendListener? = null

    init {

        mListener = listener
    }


    /**
     * Takes no data; it only wires the tap on mRlContacts, and does so only when a listener was
     * passed to the constructor.
     */
    fun onBindData(){

        if (mListener!=null){
            AppUtil.clicks(mRlContacts){
                mListener?.onContactsClick()
            }
        }

    }

}
