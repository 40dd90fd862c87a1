/*
 * Binds a fixed header row of four tappable text views to a list of Energy items and forwards each
 * tap to a shared BaseFeedListener. onBindView attaches one listener object per view, and each one
 * holds the listener and the list. On a tap, each listener reports its own fixed index and the
 * item at that index through onItemInnerClick.
 */
package com.dorrorel.activity.ui.articles.energy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.Energy
import com.dorrorel.holder.listener.BaseFeedListener

class ArticleEnergyTopHolder(context: Context, parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_article_energy_top_fixed_holder, parent, false)) {

    /**
     * Listeners are attached only when the list holds exactly four items, so the fixed indices 0
     * to 3 used below are always in range. For any other size, null included, it returns Unit and
     * leaves in place whatever listeners an earlier bind set on these views.
     */
    fun onBindView(tools: List<Energy>?, listener: BaseFeedListener<BaseFeedEntity>?) = if (tools != null && tools.isNotEmpty() && tools.size == 4) {
        itemView.findViewById<TextView>(R.id.tv_city_charge).setOnClickListener(FirstItemClickListener(listener, tools!!))
        itemView.findViewById<TextView>(R.id.tv_subsidy_charge).setOnClickListener(SecondItemClickListener(listener, tools))
        itemView.findViewById<TextView>(R.id.tv_charge_guidance).setOnClickListener(ThirdItemClickListener(listener, tools))
        itemView.findViewById<TextView>(R.id.tv_card_guidance).setOnClickListener(FourthItemClickListener(listener, tools))
    } else {
        Unit
    }

    private class FirstItemClickListener(val listener: BaseFeedListener<BaseFeedEntity>?, val tools: List<Energy>) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Stops when the view is null or its click() extension yields null. Otherwise it
            // reports item 0 with index 0, and the three classes below do the same with indices 1,
            // 2 and 3.
            if (view?.click() == null) return
            listener?.onItemInnerClick(14, view, null, null, 0, tools[0])
        }
    }

    private class SecondItemClickListener(val listener: BaseFeedListener<BaseFeedEntity>?, val tools: List<Energy>) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (view?.click() == null) return
            listener?.onItemInnerClick(14, view, null, null, 1, tools[1])
        }
    }

    private class ThirdItemClickListener(val listener: BaseFeedListener<BaseFeedEntity>?, val tools: List<Energy>) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (view?.click() == null) return
            listener?.onItemInnerClick(14, view, null, null, 2, tools[2])
        }
    }

    private class FourthItemClickListener(val listener: BaseFeedListener<BaseFeedEntity>?, val tools: List<Energy>) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (view?.click() == null) return
            listener?.onItemInnerClick(14, view, null, null, 3, tools[3])
        }
    }
}
