/*
 * Displays a list of image entries, showing each as an image with a title, or as a placeholder
 * drawable when the entry has no image URL. The adapter keeps its own ArrayList. The constructor
 * and refresh both replace its whole contents and notify a full change, and clear empties it.
 * Clicks on real entries go to the one listener set through setItemClickListener, while
 * placeholder rows get no click handler.
 */
package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.tab.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity.ModelImgListResp
import kotlinx.android.synthetic.main.item_exterio_and_interio.view.*

class ExterioAndInterioAdapter(list: List<ModelImgListResp>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ExtrioAndInterioItemClickListener {
        fun onItemClick(data: ModelImgListResp)
    }

    // Filled by copying the caller's list, so later changes to that list show up only after
    // another refresh.
    private val mModelImgListResp: ArrayList<ModelImgListResp> = ArrayList()

    private var mItemClickListener: ExtrioAndInterioItemClickListener? = null

    init {
        // Passing a null list through refresh gives an empty adapter instead of failing.
        refresh(list)
    }

    fun setItemClickListener(listener: ExtrioAndInterioItemClickListener) {
        this.mItemClickListener = listener
    }

    fun refresh(data: List<ModelImgListResp>?) {
        mModelImgListResp.clear()
        if (data != null) {
            mModelImgListResp.addAll(data)
        }
        notifyDataSetChanged()
    }

    fun clear() {
        mModelImgListResp.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mModelImgListResp.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_exterio_and_interio, parent, false)
        return ExterioAndInterioHolder(inflate)
    }

    // The cast holds because onCreateViewHolder builds only ExterioAndInterioHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val modelImgListResp = mModelImgListResp[position]
        (holder as ExterioAndInterioHolder).bindView(modelImgListResp)
    }

    inner class ExterioAndInterioHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

        fun bindView(modelImgListResp: ModelImgListResp) {
            val imgUrl = modelImgListResp.imgUrl
            if (!TextUtils.isEmpty(imgUrl)) {
                itemView.sdv_image.setImageURI(imgUrl)
                itemView.tv_img_title.text = modelImgListResp.title
                // Visibility is set back explicitly because a recycled holder may have last shown
                // a placeholder with its title hidden.
                itemView.tv_img_title.visibility = View.VISIBLE

                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The listener is read at click time, so one set after binding still
                        // receives the click.
                        mItemClickListener?.let { it.onItemClick(modelImgListResp) }
                    }
                })
            } else {
                // Placeholder entry: no image, no title and not clickable
                itemView.sdv_image.setActualImageResource(R.drawable.ic_exterio_and_interio_place_holder)
                itemView.tv_img_title.visibility = View.GONE
                // Removing the handler matters because a recycled view would otherwise keep the
                // click handler of the real image it last showed.
                itemView.setOnClickListener(null)
            }
        }
    }
}
