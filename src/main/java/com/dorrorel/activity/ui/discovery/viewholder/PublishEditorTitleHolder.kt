/*
 * Title row of the publish editor's paragraph list, placing the content of a Paragraph into an
 * expression-aware edit text.
 */
package com.dorrorel.activity.ui.discovery.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.articles.xbb.XBBViewHolder
import com.dorrorel.basic.utils.bindView
import com.dorrorel.comp.db.data.Paragraph
import com.dorrorel.core.internal.RecyclerHolderBinder
import com.dorrorel.data.entity.XBBParagraph
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText

class PublishEditorTitleHolder(parent: ViewGroup) : XBBViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_publish_editor_title, parent, false)), RecyclerHolderBinder<Paragraph> {
    private val mEtTitle by bindView<ExpressionEditText>(R.id.et_title)
    private val mConver by bindView<View>(R.id.cover)

    override fun onBindView(context: Context?, data: Paragraph?) {
        // With null data the edit text keeps its previous text, which a recycled holder may still
        // show.
        data?.let {
            getEtTitle().setText(data?.content)
        }
    }

    private fun getEtTitle():  ExpressionEditText{
        return mEtTitle
    }

    override fun setDragging(context: Context?, data: XBBParagraph?) {

    }

    override fun setNormal(context: Context?, data: XBBParagraph?) {


    }

}
