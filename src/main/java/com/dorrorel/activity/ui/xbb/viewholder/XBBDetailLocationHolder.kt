/*
 * Shows a location line in a detail list item. onBindView shows the location row and top view and
 * hides the separator when the location is non-empty. A null or empty location shows only the
 * separator. After that, the top view is forced hidden unless type is 12, so setXBBType must run
 * before binding for the top view to appear.
 */
package com.dorrorel.activity.ui.xbb.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrorel.activity.R
import com.dorrorel.basic.utils.bindView
import com.dorrorel.data.entity.XBBLocationInfo

class XBBDetailLocationHolder(parent: ViewGroup?): XBBDetailHolder(parent, R.layout.item_xbb_detail_location) {

    private val mTvLoc: TextView by bindView(R.id.tv_location)
    private val mSep: View by bindView(R.id.view_separate)
    private val mLinearLocation: LinearLayout by bindView(R.id.linear_location)
    private val mViewTop: View by bindView(R.id.view_top)

    /**
     * Defaults to 0, so without setXBBType the top view is always hidden.
     */
    var type: Int = 0

    fun setXBBType(type: Int) {
        this.type = type
    }

    override fun onBindView(context: Context?, data: Any?) {
        // Null data also fails the safe cast and throws.
        val info = data as? XBBLocationInfo ?: throw  IllegalArgumentException("需要XBBLocation类型")
        if (info.location == null){
            mSep.visibility = View.VISIBLE
            mLinearLocation.visibility = View.GONE
            mViewTop.visibility = View.GONE
        }else if (info.location!!.isNotEmpty()){
            mSep.visibility = View.GONE
            mLinearLocation.visibility = View.VISIBLE
            mViewTop.visibility = View.VISIBLE
            mTvLoc.text = info.location
        } else {
            mSep.visibility = View.VISIBLE
            mLinearLocation.visibility = View.GONE
            mViewTop.visibility = View.GONE
        }
        // The top view is shown only for type 12
        if (type!=12) {
            mViewTop.visibility = View.GONE
        }
    }


}
