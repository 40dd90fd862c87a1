/*
 * Binds one dealer row: name and address text, a phone icon and whole-row taps that report to the
 * dealer list listener, and a horizontal nested list of the dealer's brands. The nested brand
 * adapter is created on the first bind of a holder and reused on later binds. Its click callback
 * reads the dealer and listener from holder fields that each bind overwrites. A brand tap
 * therefore reports the dealer most recently bound to this row, not the one present when the
 * adapter was built.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.holder

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.MotoDealerBrandAdapter
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.MotoDealerListAdapter
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerResp
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.click

class MotoDealerListHolder(parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_moto_dealer_list, parent, false)) {
    private val mDealerName: TextView by bindView(com.dorrorel.bbs.R.id.tv_name)
    private val mDealerAddress: TextView by bindView(R.id.tv_address)
    private val mIvPhone: ImageView by bindView(R.id.iv_phone)
    private val mRvBrand: RecyclerView by bindView(R.id.rv_brand)
    /**
     * Last bound dealer and listener, read by the brand adapter's callback when a brand is tapped.
     */
    private var mBrandDealer: MotoDealerResp? = null
    private var mBrandListener: MotoDealerListAdapter.OnDealerListClickListener? = null

    @SuppressLint("ClickableViewAccessibility")
    fun onBindView(data: MotoDealerResp?, listener: MotoDealerListAdapter.OnDealerListClickListener?) {
        data?.run {
            mDealerName.text = fullName
            mDealerAddress.text = address
            mIvPhone.setOnClickListener {
                listener?.onPhoneClick(it, data)
            }
            // Row taps reach onItemClick only when click() returns non-null for the tapped view.
            itemView.setOnClickListener { v ->
                if (v.click() != null) {
                    listener?.onItemClick(v, data)
                }
            }


            // A new horizontal layout manager is set on every bind, including when the adapter is
            // reused.
            mRvBrand.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            mBrandDealer = this
            mBrandListener = listener
            // On the first bind this is null, so a MotoDealerBrandAdapter is built and attached.
            // Later binds reuse it and only refresh it with the new brandList. The cast below
            // assumes no other adapter type is ever set here.
            val adapter = mRvBrand.adapter
            (adapter ?: MotoDealerBrandAdapter(object : MotoDealerBrandAdapter.OnBrandItemClickListener {
                override fun onItemClick(view: View) {
                    mBrandDealer?.let { dealer -> mBrandListener?.onItemClick(view, dealer) }
                }
            }).also {
                mRvBrand.adapter = it
            }).let {
                (it as MotoDealerBrandAdapter).refresh(data.brandList)
            }
        }
    }
}
