/*
 * Handles a tap on the used-car text. If the activity's summary has a used-car URL, it opens that
 * page in a titled web view. Otherwise it looks up the current city and opens that city's
 * ask-price page for the series. Both paths use the activity's clicking flag so repeated taps
 * don't navigate twice.
 */
package com.dorrorel.comp.articles.detail

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dorrorel.comp.articles.trackAppClick
import com.dorrorel.comp.geo.data.CurrentCity
import com.dorrorel.comp.geo.utils.CityMemory
import com.dorrorel.comp.navigator.groups.toAskPrice
import com.dorrorel.comp.navigator.groups.toTitleWebView

internal class UsedCarsClickListener(
        private val textView: TextView,
        private val activity: ArticleDetailNewActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        textView.context ?: return
        val usedCarsUrl = activity.summary?.usedCarsUrl ?: ""
        if (!TextUtils.isEmpty(usedCarsUrl)) {
            if (activity.clicking)
                return

            activity.clicking = true
            toTitleWebView(textView.context, usedCarsUrl, "二手车")
            trackAppClick("articleDetail_usedCar", null)
        } else {
            // No used-car link: open the ask-price page for the current city instead
            activity.cityMemory?.get(object : CityMemory.Listener {
                override fun onSuccess(city: CurrentCity?) {
                    // The city arrives in a callback, so context and the clicking flag are checked
                    // again here. A null city skips navigation.
                    city ?: return
                    textView.context ?: return
                    if (activity.clicking)
                        return

                    activity.clicking = true
                    trackAppClick("articleDetail_topAskPrice", null)
                    // A missing summary sends series id 0 and an empty series name.
                    toAskPrice(
                            textView.context,
                            activity.summary?.seriesId ?: 0L,
                            activity.summary?.seriesName ?: "",
                            city.provinceId,
                            city.name,
                            city.cityId,
                            "",
                            activity.pageSource
                    )
                }
            })
        }
    }
}
