/*
 * Binds one self-media card in the list: a header layout, a bottom action row, and the content
 * shown in either a three-image layout or a one-image layout. Content views are bound lazily
 * through bindView and bindViews. The header and bottom layouts receive the click listener during
 * onBindView, so setListener must be called before binding for the listener to take effect.
 */
package com.dorrorel.activity.ui.xbb.viewholder

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.PreAdapter
import com.dorrorel.activity.ui.xbb.XbbListFragment
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter
import com.dorrorel.activity.ui.xbb.adapter.XbbRecyclerHolderBinder
import com.dorrorel.activity.ui.xbb.view.XbbBottomLayout
import com.dorrorel.activity.ui.xbb.view.XbbHeaderLayout
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.bindViews
import com.dorrorel.data.entity.XbbItemInfo

class XBBSelfMediaHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_xbb_self_media, parent, false)), XbbRecyclerHolderBinder<XbbItemInfo> {

    /**
     * Passed to the header and bottom layouts on each bind; it stays null until setListener is
     * called.
     */
    private var itemClickListener: XbbListAdapter.OnItemClickListener? = null

    private val mRlThreeImage by bindView<RelativeLayout>(R.id.rl_three_image)
    private val mTvTitleThreeImage by bindView<TextView>(R.id.tv_title_three_image)
    /**
     * Index order matches the ids sdv1, sdv2 and sdv3, and each one is filled with the image at
     * the same index.
     */
    private val mSdvsThreeImage: List<SimpleDraweeView> by bindViews(R.id.sdv1, R.id.sdv2, R.id.sdv3)

    private val mRlOneImage by bindView<RelativeLayout>(R.id.rl_one_image)
    private val mTvTitleOneImage by bindView<TextView>(R.id.tv_title_one_image)
    private val mSdv by bindView<SimpleDraweeView>(R.id.sdv)

    fun setListener(listener: XbbListAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onBindView(context: Context?, data: XbbItemInfo?, adapter: PreAdapter<*, *>?) {
        //最上面的头布局
        itemView.findViewById<XbbHeaderLayout>(R.id.xbb_header).setListener(itemClickListener)

        // The header receives this holder, the adapter, and the current adapterPosition together
        // with the item.
        itemView.findViewById<XbbHeaderLayout>(R.id.xbb_header).setHolder(this)
        itemView.findViewById<XbbHeaderLayout>(R.id.xbb_header).setData(adapter, data, adapterPosition, 0)

        //底部一行功能区
        itemView.findViewById<XbbBottomLayout>(R.id.xbb_bottom).setListener(itemClickListener)
        // Uses the XBB_PAGE_FOCUS page constant; setRelayInVisible is called after setData on
        // every bind.
        itemView.findViewById<XbbBottomLayout>(R.id.xbb_bottom).setData(data, adapterPosition, XbbListFragment.XBB_PAGE_FOCUS)
        itemView.findViewById<XbbBottomLayout>(R.id.xbb_bottom).setRelayInVisible()
        // Only exactly three media images choose the three-image layout; two or four images fall
        // through to the one-image layout, which shows only the first.
        if (data?.info != null && data.info?.mediaImage != null && data.info?.mediaImage?.size == 3) {
            // 三张图
            mTvTitleThreeImage.text = data?.content
            // These index reads cannot go out of range, because the branch condition requires a
            // size of 3.
            mSdvsThreeImage[0].setImageURI(data.info?.mediaImage?.get(0))
            mSdvsThreeImage[1].setImageURI(data.info?.mediaImage?.get(1))
            mSdvsThreeImage[2].setImageURI(data.info?.mediaImage?.get(2))
            mRlOneImage.visibility = View.GONE;
            mRlThreeImage.visibility = View.VISIBLE;
        } else if (data != null) {
            // 显示一张图
            mTvTitleOneImage.text = data?.content
            // A null list or an empty list gives an empty URI string.
            mSdv.setImageURI(data?.info?.mediaImage?.getOrNull(0) ?:"")
            // If data is null, neither branch runs, and both layouts keep the visibility from the
            // previous bind.
            mRlThreeImage.visibility = View.GONE;
            mRlOneImage.visibility = View.VISIBLE;
        }
    }

    /**
     * The two-argument overload of the binder interface does nothing here; only the adapter-aware
     * overload binds views.
     */
    override fun onBindView(context: Context?, data: XbbItemInfo?) {

    }
}
