/*
 * Binds one phone contact that can be invited, showing its name and avatar, and sends the
 * contact's name and phone to MyContactsInterface.onInviteClick when the invite area is tapped.
 */
package com.dorrorel.activity.ui.user.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.ui.user.MyContactsInterface
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.data.entity.ContactsEntity

class MyContactsInviteItemHolder(context: Context, parent: ViewGroup, listener: MyContactsInterface?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(
        com.dorrorel.activity.R.layout.item_my_contacts_inviteitem_holder, parent, false)) {

    private val mSdv: SimpleDraweeView by bindView(R.id.sdv_user)
    private val mTvName: TextView by bindView(R.id.tv_name)
    private val mRlInvite : RelativeLayout by bindView(com.dorrorel.activity.R.id.rl_invite)

    private var mListener: MyContactsInterface? = null


    init {
        mListener = listener
    }

    fun bindData(context: Context, entity: ContactsEntity?) {
        if (entity != null){
            mTvName.text = entity.name

            // A contact with no icon gets the local portrait placeholder drawable instead of a
            // URI.
            if (entity.icon != null) {
                mSdv.setImageURI(entity.icon)
            }else{
                mSdv.setActualImageResource(com.dorrorel.activity.R.drawable.ic_place_holder_portrait)
            }

            // The handler is attached even when no listener was given; with a null listener a tap
            // does nothing.
            AppUtil.clicks(mRlInvite){
                mListener?.onInviteClick(entity.name,entity.phone)
            }
        }

    }

}
