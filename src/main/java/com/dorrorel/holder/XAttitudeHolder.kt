/*
 * Binds an XAttitudeEntity to an article row showing a title, one image, an issue number, and
 * positive and opposition texts. Each bind hides the confirm-delete panel, sets themed placeholder
 * and failure images, and fills the texts from formatted string resources. It then chooses top or
 * normal styling for the label, divider, delete icon and reason. Top rows get the top label in
 * blue with no delete icon; normal rows restore the label's layout defaults and show the delete
 * icon. Binding ends by passing the fixed code 1009, the entity id and the title view to
 * footPrint.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.theme.ThemeUtil
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.XAttitudeEntity
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

class XAttitudeHolder(context: Context, parent: ViewGroup) : BaseFeedHolder<XAttitudeEntity>(LayoutInflater.from(context).inflate(R.layout.holder_item_article_x_attitude, parent, false)) {
    private val mTvTitle: TextView by bindView(R.id.tv_title)
    private val mSdv: SimpleDraweeView by bindView(R.id.sdv)
    private val mTvNumber: TextView by bindView(R.id.tv_number)
    private val mLlAttitude: LinearLayout by bindView(R.id.ll_attitude)
    private val mTvPositive: TextView by bindView(R.id.tv_positive)
    private val mIvVs: ImageView by bindView(R.id.iv_vs)
    private val mTvOpposition: TextView by bindView(R.id.tv_opposition)
    private val mTvLabel: TextView by bindView(R.id.tv_label)
    /**
     * Read once from the inflated layout at construction; normal rows reset the label to these so
     * top styling from an earlier bind on a recycled view is undone.
     */
    private val mLabelDefaultColors = mTvLabel.textColors
    private val mLabelDefaultBackground = mTvLabel.background
    private val mTvReason: TextView by bindView(R.id.tv_reason)
    private val mIvDelete: ImageView by bindView(R.id.iv_delete)
    private val mRlConfirmDelete: RelativeLayout by bindView(R.id.rl_confirm_delete)
    private val mIvConfirm: ImageView by bindView(R.id.iv_confirm_delete)
    private val mTvNotInterest: TextView by bindView(R.id.tv_not_interest)
    private val mDivider: View by bindView(R.id.divider)

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: XAttitudeEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        val context = itemView.context

        // With null data nothing is bound and the views keep their previous contents.
        data?.let {
            initClick(adapter, listener, data)

            // The confirm-delete panel starts hidden on every bind, so a reused row never opens
            // with it showing.
            mRlConfirmDelete.visibility = View.GONE

            mSdv.hierarchy.setFailureImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))
            mSdv.hierarchy.setPlaceholderImage(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder))

            mTvTitle.text = data.title
            // Only the first URL is loaded; a null or empty list sets no URI.
            if (!data.imageUrlList.isNullOrEmpty())
                mSdv.setImageURI(data.imageUrlList!![0])

            mTvNumber.text = context.getString(R.string.holder_text_attitude_number, data.issue)
            mTvPositive.text = context.getString(R.string.holder_text_attitude_positive, data.positiveSide)
            mTvOpposition.text = context.getString(R.string.holder_text_attitude_opposition, data.negativeSide)

            // INVISIBLE keeps the divider's space on top rows, unlike the GONE that a false
            // argument gives in the normal branch.
            if (data.isTop) {
                mDivider.visibility = View.INVISIBLE
                mTvLabel.text = context.getString(R.string.text_type_top)
                mTvLabel.setTextColor(ThemeUtil.getColor(context , R.color.color_blue_normal , R.color.color_blue_normal))
                mTvLabel.setBackgroundResource(ThemeUtil.getResourcesId(context, R.drawable.bg_top_label_primary, R.drawable.bg_top_label_primary))
                mIvDelete.visibility = View.GONE
                mTvReason.visibility = View.GONE
            } else {
                // Normal rows need args to hold at least one element, a Boolean that decides
                // whether the divider shows.
                args[0]?.let {
                    if (it as Boolean) mDivider.visibility = View.VISIBLE else mDivider.visibility = View.GONE
                }
                mTvLabel.text = data.label
                mTvLabel.setTextColor(mLabelDefaultColors)
                mTvLabel.background = mLabelDefaultBackground
                mIvDelete.visibility = View.VISIBLE
                // The reason text stays hidden in both branches.
                mTvReason.visibility = View.GONE
            }

            footPrint(context, 1009, data.id, mTvTitle)
        }
    }
}
