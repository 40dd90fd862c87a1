/*
 * Binds wallet detail rows to a recycler list, reading them from a private list that update
 * replaces and addMore appends to. getItem and getCount read that same list. Each bind looks up
 * the row's TextViews by id in Holder's itemView. The money sign and colour come from mType, and
 * the status colour comes from statusColor. Values not handled leave a recycled row's earlier
 * money text and colours in place.
 */
package com.dorrorel.activity.ui.user.wallet.walletlist

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.wallet.walletlist.entity.WalletDetaiItem
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import java.util.ArrayList

class WalletSubListAdapter : SmartRecyclerAdapter<WalletDetaiItem, RecyclerView.ViewHolder>() {
    /**
     * Starts empty and is only changed in place by update and addMore, so the null-safe calls
     * never see null here.
     */
    private var items: ArrayList<WalletDetaiItem>? = arrayListOf()
    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // The inflater argument is ignored; the row is inflated from the parent's context with
        // attachToRoot false so RecyclerView can attach it itself.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_wallet_detail, parent, false)
        return Holder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(context: Context?, holder: RecyclerView.ViewHolder?, position: Int) {
        val item = items?.get(position)
        if (holder is Holder) {
            holder.itemView.findViewById<TextView>(R.id.title).text = item?.title
            holder.itemView.findViewById<TextView>(R.id.date).text = item?.dateTime
            // With money 12.5, mType 1 shows "+12.5" and mType 2 shows "-12.5", each in its own
            // colour; any other mType leaves the money view untouched.
            if (item?.mType == 1) {
                holder.itemView.findViewById<TextView>(R.id.money).apply {
                    // context is force-unwrapped, so binding with a null context throws here and
                    // in each colour branch below.
                    setTextColor(ContextCompat.getColor(context!!, R.color.color_FF6A29))
                    text = "+" + item.money
                }
            } else if (item?.mType == 2) {
                holder.itemView.findViewById<TextView>(R.id.money).apply {
                    text = "-" + item.money
                    setTextColor(ContextCompat.getColor(context!!, R.color.color_text_primary))
                }
            }
            holder.itemView.findViewById<TextView>(R.id.status).text = item?.statusCopy
            // statusColor values 1, 2 and 3 map to three colour resources; any other value keeps
            // whatever colour the view had from its last bind.
            if (item?.statusColor == 1) {
                holder.itemView.findViewById<TextView>(R.id.status).apply {
                    setTextColor(ContextCompat.getColor(context!!, R.color.color_green_37CFAE))
                }
            } else if (item?.statusColor == 2) {
                holder.itemView.findViewById<TextView>(R.id.status).apply {
                    setTextColor(ContextCompat.getColor(context!!, R.color.color_text_secondary))
                }
            } else if (item?.statusColor == 3) {
                holder.itemView.findViewById<TextView>(R.id.status).apply {
                    setTextColor(ContextCompat.getColor(context!!, R.color.color_ED5158))
                }
            }
        }

    }

    override fun getItem(position: Int): WalletDetaiItem {
        return items!![position]
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The list is cleared first, so null or empty data leaves it empty; notifyDataSetChanged then
     * redraws every row.
     */
    fun update(data: List<WalletDetaiItem>?){
        items?.clear()
        if (data != null && !data.isEmpty()) {
            items?.addAll(data)
        }
        notifyDataSetChanged()
    }
    fun addMore(data: List<WalletDetaiItem>?){
        if (data != null && !data.isEmpty()) {
            // itemCount is read before and after addAll, so 10 before and 15 after notifies an
            // insert starting at 10 with count 5.
            val begin = itemCount
            items?.addAll(data)
            notifyItemRangeInserted(begin, itemCount - begin)
        }
    }

    /**
     * Holds no view references, which is why onBindViewHolder calls findViewById on itemView for
     * every bind.
     */
    inner class Holder(itemView: View?) : RecyclerView.ViewHolder(itemView)
}
