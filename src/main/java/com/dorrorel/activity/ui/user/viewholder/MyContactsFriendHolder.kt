/*
 * Fills one contact row with avatar, VIP badge, user name and formatted real name, and hands
 * follow and profile taps to a MyContactsInterface. The follow area shows either a progress view
 * or the follow content, chosen from the contact's isFollowRequest flag. The listener receives
 * both views, so it can switch them itself during a request. Tap handlers are set up only when a
 * listener was given to the constructor.
 */
package com.dorrorel.activity.ui.user.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.MyContactsInterface
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.core.utils.setFollowTextView
import com.dorrorel.data.entity.Contacts

class MyContactsFriendHolder(context: Context, parent: ViewGroup, listener: MyContactsInterface?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_contacts_friend, parent, false)) {

    private val mRlFriend: RelativeLayout by bindView(R.id.rl_friend)
    private val mSdv: SimpleDraweeView by bindView(com.dorrorel.bbs.R.id.sdv_user)
    private val mIvVip: ImageView by bindView(com.dorrorel.bbs.R.id.iv_vip)
    private val mTvName: TextView by bindView(com.dorrorel.bbs.R.id.tv_name)
    private val mTvRealName: TextView by bindView(R.id.tv_real_name)
    private val mRlRequestFollow: RelativeLayout by bindView(com.dorrorel.bbs.R.id.rl_follow)
    private val mProgress: RelativeLayout by bindView(R.id.rl_fan_follow_progress)
    private val mTvFollow: TextView by bindView(R.id.tv_follow)
    private val mLlFollowContent: RelativeLayout by bindView(R.id.ll_follow_content)
    private val mViewHolder: View by bindView(R.id.view_holder)

    /**
     * Copied from the constructor in init and never changed here, so a null listener leaves the
     * row without tap handlers.
     */
    private var mListener: MyContactsInterface? = null

    init {

        mListener = listener
    }

    fun bindData(context: Context, position: Int, contacts: Contacts?, friends: ArrayList<Contacts>) {
        if (contacts != null){
            mSdv.setImageURI(contacts.icon)

            mIvVip.visibility = if (contacts.isVip) View.VISIBLE else View.GONE

            mTvName.text = contacts.username

            mTvRealName.text = String.format(context.getString(R.string.text_real_name), contacts.realName)

            // The spacer shows only on the row whose position equals the list size, e.g. position
            // 3 with three friends.
            mViewHolder.visibility = if (position == friends.size) View.VISIBLE else View.GONE

            if(mListener !=null){
                AppUtil.clicks(mRlRequestFollow) {
                    // The listener gets both follow views and the row position along with the
                    // contact.
                    mListener?.onFollowClick(mProgress, mLlFollowContent, contacts, position)
                }

                AppUtil.clicks(mRlFriend) {
                    mListener?.onHomePageClick(contacts)
                }
            }

            // A pending follow request shows the progress view instead of the follow content;
            // otherwise the follow text is set from followStatus, with the add-follow string
            // passed in as well.
            if(contacts.isFollowRequest){
                mProgress.visibility = View.VISIBLE
                mLlFollowContent.visibility = View.GONE
            }else{
                mProgress.visibility = View.GONE
                mLlFollowContent.visibility = View.VISIBLE

                mTvFollow.setFollowTextView(context, contacts.followStatus, context.getString(R.string.text_add_follow))

            }


        }

    }


}
