/*
 * Binds one discount offer to a list row: the image, model name, dealer and guide prices with the
 * guide price struck through, time left, dealer, phone, shop type, distance and city. The
 * ask-price, phone and calculator views forward the bound info to a listener given through
 * setOnClickListener. The listener is read when a click happens, not during binding, so it may be
 * set before or after onBind. Until it is set, clicks do nothing. The context field supplies the
 * strings and theme colors used in the remaining-time text.
 */
package com.dorrorel.activity.ui.cars.findcars.discount.holder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.findcars.discount.adapter.DiscountAdapter
import com.dorrorel.activity.ui.cars.findcars.discount.data.DiscountInfo
import com.dorrorel.activity.util.TextUtil
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.theme.ThemeUtil

class DiscountHolder(context: Context?, parent: ViewGroup?) : BaseViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_findcars_discount,
                parent, false)) {

    var context: Context? = null
    /**
     * Receives the askPrice, dialPhone and calculator callbacks. It stays null, so clicks are
     * ignored, until setOnClickListener is called.
     */
    private var mOnclickListener: DiscountAdapter.OnItemClickListener<DiscountInfo>? = null
    init {
        this.context = context
    }

    @SuppressLint("SetTextI18n")
    fun onBind(info: DiscountInfo?, showDistance: Boolean) {
        if (info != null) {
            itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(info.imageUrl)
            // Joins the three name parts with single spaces.
            itemView.findViewById<TextView>(R.id.tv_name).setText(
                    info.pName + " "+ info.year + " " + info.mName)

            itemView.findViewById<TextView>(R.id.tv_decline).setText(info.drop)
            itemView.findViewById<TextView>(R.id.tv_price).setText(info.dealer_price)
            itemView.findViewById<TextView>(R.id.tv_guide_price).setText(info.price)

            // Strike-through is added to the existing paint flags.
            itemView.findViewById<TextView>(R.id.tv_guide_price).paintFlags =
                    itemView.findViewById<TextView>(R.id.tv_guide_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // A long-valid offer shows a fixed string colored red. Otherwise remainingTime is
            // colored red and placed into the promotion-days template.
            if (info.isValidLong()) {
                var remain: String? =
                        context?.getString(R.string.text_cut_price_validlong)
                remain = UIUtils.addColorToTextByHtml(remain, ThemeUtil.getColor(context,
                        R.attr.color_red, R.color.color_red))
                // The color markup becomes styled text through TextUtil.fromHtml before it is
                // displayed.
                itemView.findViewById<TextView>(R.id.tv_remain).setText(TextUtil.fromHtml(remain))
            } else {
                var success = UIUtils.addColorToTextByHtml(info.remainingTime.toString(),
                        ThemeUtil.getColor(context, R.attr.color_red, R.color.color_red))


                itemView.findViewById<TextView>(R.id.tv_remain).setText(
                        TextUtil.fromHtml(context?.getString(
                                R.string.text_promotion_day, success)))
            }
            itemView.findViewById<TextView>(R.id.tv_dealer).setText(info.coaname)
            itemView.findViewById<TextView>(R.id.tv_call_phone).setText(info.tel)
            // Numbers longer than 10 characters get 12sp text. For example, an 11-character number
            // shrinks, while a 10-character one stays 14sp. A null tel counts as length 0. Both
            // sizes are set explicitly because a reused row may still carry the size from its last
            // bind.
            if ((info.tel?.length ?: 0) > 10) {
                itemView.findViewById<TextView>(R.id.tv_call_phone).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }else{
                itemView.findViewById<TextView>(R.id.tv_call_phone).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }



            // Only is4S equal to 1 gets the 4S label; any other value gets the comprehensive
            // label.
            if(info.is4S == 1){
                itemView.findViewById<TextView>(R.id.tv_tag).setText(R.string.text_type_4s)
            }else{
                itemView.findViewById<TextView>(R.id.tv_tag).setText(R.string.text_type_compre)
            }

            // Visibility is set in both branches so a reused row does not keep its previous state.
            if(showDistance){
                itemView.findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_distance).setText(info.distance)
            }else{
                itemView.findViewById<TextView>(R.id.tv_distance).visibility = View.GONE
            }

            itemView.findViewById<TextView>(R.id.tv_city).setText(info.city_name)

            // The listeners are reattached on every bind, so each click reports the info from the
            // latest bind rather than an earlier one.
            itemView.findViewById<Button>(R.id.btn_ask_price).setOnClickListener (object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // A null view skips the callback.
                    if(v!=null)
                       mOnclickListener?.askPrice(v,info)
                }
            })

            itemView.findViewById<TextView>(R.id.tv_call_phone).setOnClickListener (object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if(v!=null)
                       mOnclickListener?.dialPhone(v, info)
                }})
            itemView.findViewById<TextView>(R.id.tv_calculator).setOnClickListener (object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if(v!=null)
                       mOnclickListener?.calculator(v, info)
                }})
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnClickListener(listener: DiscountAdapter.OnItemClickListener<DiscountInfo>){
        this.mOnclickListener = listener
    }
}
