/*
 * Fills one row of the new-car launch list from a NewCarsLauncherInfo: image, name, price, listing
 * time and a review button. The context from the constructor is used both to resolve colours and
 * to open an article when the review button is tapped. The review button is active only for items
 * with a positive newsId; any other row gets muted colours and a click listener that does nothing.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch.holder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.tracker.trackAppClick
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLauncherInfo
import com.dorrorel.comp.navigator.groups.toArticleDetail
import com.dorrorel.configuration.sGetApplicationContext

class NewCarsLaunchHolder(context: Context?, parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_newcars_launch, parent, false)) {

    var context: Context? = null

    init {
        this.context = context
    }

    /**
     * A null item leaves the row as it was, so a recycled view keeps the previous item's contents.
     */
    fun onBind(item: NewCarsLauncherInfo?) {
        item?.apply {
            val sdv = itemView.findViewById<SimpleDraweeView>(R.id.sdv)
            sdv.setImageURI(item.imgUrl)

            val name = itemView.findViewById<TextView>(R.id.name)
            name.text = item.pName

            val priceV = itemView.findViewById<TextView>(R.id.price)
            priceV.text = item.price

            // A priced item shows its price in red and one without a price shows it in the
            // secondary text colour; both branches set a colour so a recycled row never keeps the
            // wrong one.
            if (item.hasPrice()) {
                // Unlike the comment button below, this uses context!!, so the holder must have
                // been built with a non-null context or binding throws here.
                priceV.setTextColor(ContextCompat.getColor(context!!, R.color.color_red))
            } else {
                priceV.setTextColor(ContextCompat.getColor(context!!, R.color.color_text_secondary_dark))
            }

            val time = itemView.findViewById<TextView>(R.id.time)
            time.text = item.listedTime

            val comment = itemView.findViewById<TextView>(R.id.tv_newcar_comment)
            // A positive newsId means the item links to an article: the button uses the blue
            // colours, opens that article and records a "NewCar_Review" click.
            if (item.newsId > 0) {
                // If the holder's context is null, the colours are resolved from the application
                // context instead.
                comment.setBackgroundColor(ContextCompat
                        .getColor(context ?: sGetApplicationContext(), R.color.color_bg_1a_0088ff))
                comment.setTextColor(ContextCompat
                        .getColor(context ?: sGetApplicationContext(), R.color.color_bg_ff_0088ff))
                comment.setOnClickListener {
                    toArticleDetail(context, item.newsId.toLong())
                    trackAppClick("NewCar_Review")
                }
            } else {
                comment.setBackgroundColor(ContextCompat
                        .getColor(context ?: sGetApplicationContext(), R.color.color_search_community_collect_bg_update))
                comment.setTextColor(ContextCompat
                        .getColor(context ?: sGetApplicationContext(), R.color.color_search_community_collect_txt))
                // The listener is replaced rather than left alone because holders are recycled;
                // otherwise a row without an article could keep the previous item's article click.
                comment.setOnClickListener(NoOpClickListener)
            }
        }
    }

    /**
     * A shared stateless listener, so rows without an article do not each create a new one.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
