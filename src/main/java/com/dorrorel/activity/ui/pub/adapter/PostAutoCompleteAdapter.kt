/*
 * Lists Associative suggestions in PostAutoCompleteHolder rows. update replaces the list, more
 * appends to it, and each bound row forwards taps to mClickListener.
 */
package com.dorrorel.activity.ui.pub.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.PostAutoCompleteClickListener
import com.dorrorel.activity.ui.pub.holder.PostAutoCompleteHolder
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.Associative
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class PostAutoCompleteAdapter(data: List<Associative>) : LoadMoreAdapter<Associative, BaseViewHolder>(data) {

    fun update(list: List<Associative>?) {
        data.clear()
        if (list != null) {
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends a page of results; a null list changes nothing and skips the redraw.
     */
    fun more(list: List<Associative>?) {
        if (list != null) {
            data.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post_selector_layout, parent, false)
        return PostAutoCompleteHolder(this, view)
    }

    /**
     * The tap handler reads mClickListener when the row is tapped, not when it is bound, so a
     * listener set later still gets taps on rows already shown. Null items get neither binding nor
     * a handler.
     */
    override fun convert(helper: BaseViewHolder?, item: Associative?) {
        run {
            if (item!=null) {
                (helper as? RecyclerHolderBinder<Associative>)?.onBindView(helper.itemView.context,item)
                helper?.itemView?.setOnClickListener {
                    mClickListener?.onItemClick(item)
                }
            }
        }
    }

    /**
     * Stays null until setClickListener runs, and taps before that are dropped.
     */
    var mClickListener: PostAutoCompleteClickListener? = null;

    fun setClickListener(listener: PostAutoCompleteClickListener) {
        mClickListener = listener;
    }
}
