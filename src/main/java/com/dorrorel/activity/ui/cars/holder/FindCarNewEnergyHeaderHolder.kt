/*
 * Binds the header row of the new-energy car list: a compare counter, up to four tool tiles, up to
 * eight search conditions with a "more" entry, and five recommended brands. onBindView is the
 * entry point and passes each field of the entity to one method per section. Each section shows or
 * hides its container and fills view lists that match data items by index. Clicks go through small
 * listener classes that capture a position and the bound list, act only when click() returns
 * non-null, and forward to mListener, which may be null, so every callback is optional.
 */
package com.dorrorel.activity.ui.cars.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.cars.adapter.FindCarNewEnergyAdapter
import com.dorrorel.basic.utils.bindView
import com.dorrorel.basic.utils.bindViews
import com.dorrorel.basic.utils.click
import com.dorrorel.data.entity.FindCarNewEnergy
import com.dorrorel.data.entity.FindCarNewEnergyRecommend
import com.dorrorel.data.entity.FindCarNewEnergySearch
import com.dorrorel.data.entity.FindCarNewEnergyTools

/**
 * The row layout is inflated with attachToRoot false, so the RecyclerView attaches the view
 * itself.
 */
class FindCarNewEnergyHeaderHolder(context: Context?,
                                   parent: ViewGroup?,
                                   listener: FindCarNewEnergyAdapter.FindCarNewEnergyListener?)
    : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find_car_new_energy_header, parent, false)) {

    private var mListener: FindCarNewEnergyAdapter.FindCarNewEnergyListener? = listener

    fun onBindView(context: Context?, data: FindCarNewEnergy?) {
        // A null context or entity returns without touching any view, so whatever was bound before
        // stays on screen.
        if (context == null || data == null) return

        showContrastCount(data.carContrastCount)
        showTools(context, data.tools)
        addSearch(data.searchList)
        addRecommend(data.recommend)
    }

    private fun showContrastCount(count: Long) {
        // A count of zero or below uses INVISIBLE rather than GONE, so the badge keeps its space
        // and the row layout does not shift.
        if (count > 0) {
            tvContrast.visibility = View.VISIBLE
            tvContrast.text = count.toString()
        } else tvContrast.visibility = View.INVISIBLE
    }

    private fun showTools(context: Context,
                          list: List<FindCarNewEnergyTools>?) {
        if (!list.isNullOrEmpty()) {
            // Only the fourth tile has its own frame: three tools hide it, four show it. Each tool
            // writes to the view with the same index, so the list must hold at most four entries.
            if (list.size == 4) frameTools4.visibility = View.VISIBLE else frameTools4.visibility = View.GONE

            list.forEachIndexed { index, tools ->
                tvToolsItems[index].text = tools.name
                sdvToolsItems[index].setImageURI(tools.imgUrl)
                // A new listener is built on every bind, so a click reports the tool from the list
                // bound most recently.
                sdvToolsItems[index].setOnClickListener(ToolsClickListener(index, list, this))
            }
        }
        // The compare, favorite and history listeners are set even when the tools list is null or
        // empty.
        containerContrast.setOnClickListener {
            if (it.click() != null) {
                trackAppClick("NewEnergy_carCompare")
                mListener?.onContrastClicked()
            }
        }
        containerFavorite.setOnClickListener {
            if (it.click() != null) {
                mListener?.onFavoriteClicked()
            }
        }
        containerHistory.setOnClickListener {
            if (it.click() != null) {
                mListener?.onHistoryClicked()
            }
        }
    }

    /**
     * A nested class that reaches mListener through the holder reference it is given. It resolves
     * the item with list[position] at click time.
     */
    private class ToolsClickListener(private val position: Int,
                                     private val list: List<FindCarNewEnergyTools>,
                                     private val holder: FindCarNewEnergyHeaderHolder)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v.click() != null) {
                holder.mListener?.onToolsClicked(list[position])
            }
        }
    }

    /**
     * These three ids come from com.dorrorel.bbs.R, not from this module's R.
     */
    private val containerContrast: RelativeLayout by bindView(com.dorrorel.bbs.R.id.fl_pk)
    private val containerFavorite: RelativeLayout by bindView(com.dorrorel.bbs.R.id.fl_favorite)
    private val containerHistory: RelativeLayout by bindView(com.dorrorel.bbs.R.id.fl_history)
    private val tvContrast: TextView by bindView(R.id.tv_contrast)

    /**
     * The order of the ids sets the index mapping used by showTools, so tools[0] fills tv_tools_1
     * and sdv_tools_1.
     */
    private val tvToolsItems: List<TextView> by bindViews(
            R.id.tv_tools_1,
            R.id.tv_tools_2,
            R.id.tv_tools_3,
            R.id.tv_tools_4
    )
    private val sdvToolsItems: List<SimpleDraweeView> by bindViews(
            R.id.sdv_tools_1,
            R.id.sdv_tools_2,
            R.id.sdv_tools_3,
            R.id.sdv_tools_4
    )

    fun addSearch(datas: List<FindCarNewEnergySearch>?) {
        if (!datas.isNullOrEmpty()) {
            searchContainer.visibility = View.VISIBLE
            // Labels are filled only when the data fits. With nine conditions no label is updated,
            // but the container is still shown and "more" is still wired. With five conditions,
            // labels 6 to 8 keep their earlier text and listeners.
            if (tvSearchItems.size >= datas.size) {
                datas.forEachIndexed { index, data ->
                    tvSearchItems[index].text = data.name
                    tvSearchItems[index].setOnClickListener(ConditionClickListener(index, datas, this))
                }
            }
            moreCondition.setOnClickListener {
                if (it.click() != null) {
                    trackAppClick("NewEnergy_more")
                    mListener?.onConditionMoreClicked()
                }
            }
        } else {
            searchContainer.visibility = View.GONE
        }
    }

    /**
     * Same pattern as ToolsClickListener, but it forwards the chosen search condition.
     */
    private class ConditionClickListener(private val position: Int,
                                         private val list: List<FindCarNewEnergySearch>,
                                         private val holder: FindCarNewEnergyHeaderHolder)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v.click() != null) {
                holder.mListener?.onConditionClicked(list[position])
            }
        }
    }

    private val moreCondition: FrameLayout by bindView(com.dorrorel.bbs.R.id.fl_condition)
    private val tvSearchItems: List<TextView> by bindViews(
            R.id.tv_search_1,
            R.id.tv_search_2,
            R.id.tv_search_3,
            R.id.tv_search_4,
            R.id.tv_search_5,
            R.id.tv_search_6,
            R.id.tv_search_7,
            R.id.tv_search_8
    )

    fun addRecommend(datas: List<FindCarNewEnergyRecommend>?) {
        if (!datas.isNullOrEmpty()) {
            recommendContainer.visibility = View.VISIBLE

            // Brands are bound only when there are exactly five. With four brands the container is
            // shown, but no icon, name or click listener is set on this pass.
            if (sdvRecommendItems.size == datas.size) {
                datas.forEachIndexed { index, data ->
                    sdvRecommendItems[index].setImageURI(data.brandIcon)
                    tvRecommendItems[index].text = data.brandName
                }

                // Listeners go on the whole brand rows, not on the icons. Rows and data share
                // indexes 0 to 4 because the sizes were checked above.
                containerRecommendItems.forEachIndexed { index, linearLayout ->
                    linearLayout.setOnClickListener(BrandClickListener(index, datas, this))
                }
            }
        } else {
            recommendContainer.visibility = View.GONE
        }
    }

    private class BrandClickListener(private val position: Int,
                                     private val list: List<FindCarNewEnergyRecommend>,
                                     private val holder: FindCarNewEnergyHeaderHolder
    ) : View.OnClickListener {
        /**
         * The position is forwarded together with the brand, so the receiver knows which of the
         * five slots was tapped.
         */
        override fun onClick(v: View?) {
            if (v.click() != null) {
                holder.mListener?.onBrandClicked(position, list[position])
            }
        }
    }

    /**
     * These three lists must stay the same length and in the same order, because addRecommend
     * indexes all of them with one position.
     */
    private val containerRecommendItems: List<LinearLayout> by bindViews(
            R.id.ll_container_brand_1,
            R.id.ll_container_brand_2,
            R.id.ll_container_brand_3,
            R.id.ll_container_brand_4,
            R.id.ll_container_brand_5
    )
    private val sdvRecommendItems: List<SimpleDraweeView> by bindViews(
            R.id.sdv_1,
            R.id.sdv_2,
            R.id.sdv_3,
            R.id.sdv_4,
            R.id.sdv_5
    )
    private val tvRecommendItems: List<TextView> by bindViews(
            R.id.tv_recommend_1,
            R.id.tv_recommend_2,
            R.id.tv_recommend_3,
            R.id.tv_recommend_4,
            R.id.tv_recommend_5
    )

    private val searchContainer: LinearLayout by bindView(R.id.ll_search)
    private val recommendContainer: LinearLayout by bindView(R.id.ll_recommend)
    /**
     * Shown or hidden only by showTools, depending on whether exactly four tools are present.
     */
    private val frameTools4: FrameLayout by bindView(R.id.frame_tools_4)
}
