/*
 * Shared base for feed row holders. initClick sends item taps through the private
 * ItemClickListener to a BaseFeedListener. The footPrint overloads color titles by whether
 * FootprintManager holds the entry's type and id. getCommentUserInfo turns a personal-page link
 * into a PostEntity with a user id and name.
 */
package com.dorrorel.holder.base

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.basic.utils.click
import com.dorrorel.comp.db.common.FootprintManager
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.PostEntity
import com.dorrorel.holder.R
import com.dorrorel.holder.listener.BaseFeedHolderBinder
import com.dorrorel.holder.listener.BaseFeedListener
import org.json.JSONException
import org.json.JSONObject

abstract class BaseFeedHolder<D : BaseFeedEntity>(view: View) : BaseViewHolder(view), BaseFeedHolderBinder<D> {

    open fun initClick(adapter: RecyclerView.Adapter<*>?, listener: BaseFeedListener<BaseFeedEntity>?, data: D) {
        // With no listener, the click handler already on itemView is left in place rather than
        // cleared.
        if (listener != null) {
            itemView.setOnClickListener(ItemClickListener(listener, this, adapter, data))
        }
    }

    /**
     * Uses the secondary text color when FootprintManager contains the type and id pair, and the
     * primary color otherwise; a call with a single TextView resolves to this overload rather than
     * the vararg one.
     */
    fun footPrint(ct: Context, type: Int, id: Long, mTvTitle: TextView) {
        val contains = FootprintManager.contains(type, id)
        if (contains) {
            mTvTitle.setTextColor(ThemeUtil.getColor(ct, R.attr.color_text_secondary, R.color.color_text_secondary ))
        } else {
            mTvTitle.setTextColor(ThemeUtil.getColor(ct, R.attr.color_text_primary, R.color.color_text_primary))
        }
    }

    fun footPrint(ct: Context, type: Int, id: Long, vararg args: TextView) {
        val contains = FootprintManager.contains(type, id)
        if (contains) {
            for (textView in args) {
                textView.setTextColor(ThemeUtil.getColor(ct, R.attr.color_text_secondary, R.color.color_text_secondary))
            }
        } else {
            for (textView in args) {
                textView.setTextColor(ThemeUtil.getColor(ct, R.attr.color_text_primary,R.color.color_text_primary))
            }
        }
    }

    /**
     * [footPrint] with the context as the receiver, the form the holders call.
     */
    @JvmName("footPrintOn")
    fun Context.footPrint(type: Int, id: Long, vararg args: TextView) = footPrint(this, type, id, *args)

    /**
     * Never returns null: a link without the personal marker or without a params query gives an
     * empty PostEntity. For params {"uid":"42","uname":"a"} it sets uid 42 and userName a. A
     * missing uname throws after uid is already set, leaving a partly filled entity, while a
     * non-numeric uid throws NumberFormatException out of the method.
     */
    fun getCommentUserInfo(url: String): BaseFeedEntity? {
        val postEntity = PostEntity()
        if (url.contains("appxcar://m.dorrorel.com.cn.personal")) {
            val params = Uri.parse(url).normalizeScheme().getQueryParameter("params") ?: return postEntity
            var `object`: JSONObject? = null
            try {
                `object` = JSONObject(params)
                val uid = `object`!!.getString("uid")
                postEntity.uid = uid!!.toInt()
                val uname = `object`!!.getString("uname")
                postEntity.userName = uname

            } catch (ignored: JSONException) {
                ignored.printStackTrace()
            }

        }
        return postEntity
    }

    /**
     * The position is read from the holder when the row is tapped, while the entry is the one
     * captured when initClick ran.
     */
    private class ItemClickListener(private val listener: BaseFeedListener<BaseFeedEntity>, private val holder: BaseFeedHolder<*>, private val adapter: RecyclerView.Adapter<*>?, private val data: BaseFeedEntity) : View.OnClickListener {
        override fun onClick(view: View) {
            click(view)?.let { listener.onItemClick(adapter, view, holder.adapterPosition, data) }
        }
    }
}
