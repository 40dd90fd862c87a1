/*
 * Shows a mixed list of CarSeries and SecondHandCar entries, all bound into
 * CarSeriesRecommendHolder through its type-specific onBind overloads. A tap is forwarded to
 * whichever of the two optional listeners is set; if both are set, both fire. The tap is then
 * reported through trackFeedClick with the element's id.
 */
package com.dorrorel.activity.ui.cars.holder

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.dorrorel.activity.ui.cars.adapter.CarInfoDealerAdapter
import com.dorrorel.activity.ui.cars.fragment.CarSeriesCarsFragment
import com.dorrorel.core.utils.trackFeedClick
import com.dorrorel.data.entity.CarSeries
import com.dorrorel.data.entity.SecondHandCar

import java.util.ArrayList

class RecommendAdapter : RecyclerView.Adapter<CarSeriesRecommendHolder>() {
    private var mListener: CarSeriesCarsFragment.CarListListener? = null
    /**
     * Untyped storage. Only CarSeries and SecondHandCar elements get bound or dispatched.
     */
    private val items = ArrayList<Any>()
    private var mDealerListener: CarInfoDealerAdapter.DealerCarListListener? = null
    fun setCarListListener(l: CarSeriesCarsFragment.CarListListener?) {
        this.mListener = l
    }

    fun setDealerListener(l: CarInfoDealerAdapter.DealerCarListListener?) {
        this.mDealerListener = l
    }

    /**
     * A null list leaves the old items in place but still triggers a full refresh.
     */
    fun setData(list: List<Any>?) {
        if (list != null) {
            items.clear()
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarSeriesRecommendHolder {
        val context = parent.context
        return CarSeriesRecommendHolder(context, parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Elements of any other type are not bound, yet they still get a click listener that reports
     * id 0.
     */
    override fun onBindViewHolder(holder: CarSeriesRecommendHolder, position: Int) {
        val element = items[position]
        if (element is CarSeries) {
            holder.onBind(element)
        } else if (element is SecondHandCar) {
            holder.onBind(element)
        }
        holder.itemView.setOnClickListener {
            // Stays 0 when no listener is set or when the element is neither type.
            var id: Long = 0
            if (mListener != null) {
                if (element is CarSeries) {
                    // The car-list listener receives a 1-based position, while tracking uses the
                    // raw index. For the third row, 3 is passed here and 2 to trackFeedClick.
                    mListener?.onRecommendCarSeriesClicked(it, position + 1, element)
                    id = element.id
                } else if (element is SecondHandCar) {
                    mListener?.onSencondHandCarClicked(it, position + 1, element)
                    id = element.id
                }
            }
            if (mDealerListener != null) {
                if (element is CarSeries) {
                    mDealerListener?.onCarSeriesClicked(null, it, element)
                    id = element.id
                } else if (element is SecondHandCar) {
                    mDealerListener?.onSecondhandCarClick(it, element)
                    id = element.id
                }
            }
            trackFeedClick(holder.itemView, 1, position, id)
        }
    }

}
