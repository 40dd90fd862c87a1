/*
 * ViewPager that shows expressions as grid pages, each a RecyclerView that is created lazily and
 * cached in mViewsInPager. Each time the pager adapter instantiates a page, it calls loadPage.
 * loadPage takes the pattern string of bracketed names and the Expressions icon table and cuts out
 * one page's worth of entries, starting at a fixed offset. A grid cell shows the part of the name
 * after the colon, plus the icon. Tapping it inserts the expression into whichever EditText has
 * focus at that moment.
 */
package com.dorrorel.lib.widgets.view.vp.expression

import android.app.Activity
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.utils.bindView
import com.dorrorel.lib.widgets.R
import java.util.regex.Pattern

/**
 * 表情ViewPager容器,内部使用GridLayoutManager加载表情
 */
class ExpressionLucaVp : ViewPager {
    // 行数
    private val rowCount = 2
    // 列数
    private val columnCount = 4
    // 表情索引偏移量
    private val offset = 120
    // ViewPager总页数
    private val pageCount = 2
    // 存储页View
    private val mViewsInPager = ArrayList<View>()

    /**
     * When non-null, getCurrentFocus returns this instead of looking up focus.
     */
    private var editText: EditText? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val adapter = ExpressionPagerAdapter()
        super.setAdapter(adapter)
    }

    private inner class ExpressionPagerAdapter : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Pages are built lazily and cached. Every lower position is filled first, so the
            // cache index always matches the page position.
            while (mViewsInPager.size < position + 1) { // 如果View不存在则创建
                mViewsInPager.add(createPageView())
            }
            val view = mViewsInPager[position]
            container.addView(view)
            // Runs on every instantiation, so a cached page gets a new grid adapter each time it
            // comes back into range.
            loadPage(position)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Only detaches the view; it stays in mViewsInPager for reuse.
            container.removeView(mViewsInPager[position])
        }

        /**
         * instantiateItem returns the page view itself, so identity with the view is the whole
         * check.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun getCount(): Int = pageCount
    }

    /**
     * 加载当前页表情
     */
    private fun loadPage(page: Int) {
        // Every cached page comes from createPageView, so it is a RecyclerView.
        val gridView = mViewsInPager[page] as RecyclerView
        val array = "\\[微笑\\]|\\[撇嘴\\]|\\[色\\]|\\[得意\\]|\\[大哭\\]|\\[害羞\\]|\\[不语\\]|\\[哈欠\\]|\\[尴尬\\]|\\[愤怒\\]|\\[调皮\\]|\\[龇牙\\]|\\[惊恐\\]|\\[偷笑\\]|\\[坏笑\\]|\\[可怜\\]|\\[委屈\\]|\\[晕\\]|\\[左哼哼\\]|\\[右哼哼\\]|\\[嘘\\]|\\[吐\\]|\\[疑问\\]|\\[馋\\]|\\[奋斗\\]|\\[鼓掌\\]|\\[憨笑\\]|\\[汗\\]|\\[敲\\]|\\[亲亲\\]|\\[睡\\]|\\[再见\\]|\\[抓狂\\]|\\[咒骂\\]|\\[衰\\]|\\[示爱\\]|\\[爱心\\]|\\[心碎\\]|\\[玫瑰\\]|\\[凋谢\\]|\\[强\\]|\\[弱\\]|\\[拥抱\\]|\\[握手\\]|\\[抱拳\\]|\\[胜利\\]|\\[便便\\]|\\[菜刀\\]|\\[蛋糕\\]|\\[咖啡\\]|\\[西瓜\\]|\\[啤酒\\]|\\[篮球\\]|\\[足球\\]|\\[乒乓\\]|\\[闪电\\]|\\[太阳\\]|\\[月亮\\]|\\[炸弹\\]|\\[猪头\\]|\\[笑容\\]|\\[大笑\\]|\\[偷乐\\]|\\[鬼脸\\]|\\[色眯眯\\]|\\[拍手\\]|\\[弯弯笑\\]|\\[亲嘴\\]|\\[吐舌头\\]|\\[黑线\\]|\\[微微笑\\]|\\[美滋滋\\]|\\[傲慢\\]|\\[流泪\\]|\\[变脸\\]|\\[怒火\\]|\\[无语\\]|\\[滴汗\\]|\\[惊吓\\]|\\[憋屈\\]|\\[难受\\]|\\[左看\\]|\\[右看\\]|\\[不舒服\\]|\\[犯困\\]|\\[睡觉\\]|\\[安静\\]|\\[思考\\]|\\[闭嘴\\]|\\[啊\\]|\\[耶\\]|\\[锤子\\]|\\[疑惑\\]|\\[强壮\\]|\\[啪\\]|\\[吃\\]|\\[水果刀\\]|\\[小猪\\]|\\[粑粑君\\]|\\[赞\\]|\\[踩\\]|\\[牵手\\]|\\[耶耶\\]|\\[合十\\]|\\[雷电\\]|\\[砰\\]|\\[国球\\]|\\[打篮球\\]|\\[踢足球\\]|\\[生日\\]|\\[阳光\\]|\\[飞吻\\]|\\[鲜花\\]|\\[枯萎\\]|\\[桃心\\]|\\[碎裂\\]|\\[下午茶\\]|\\[夏日\\]|\\[晚安\\]|\\[干杯\\]|\\[:你好\\]|\\[:再见\\]|\\[:加油\\]|\\[:呵呵\\]|\\[:大哭\\]|\\[:哼哼\\]|\\[:困\\]|\\[:撩\\]|\\[:无所谓\\]|\\[:我晕\\]|\\[:毛线球\\]|\\[:生气\\]|\\[:皱眉\\]|\\[:盯\\]|\\[:睡\\]|\\[:特别赞\\]"
        // Each element keeps its regex escapes, such as \[name\]; dropLastWhile removes trailing
        // empty strings from the split.
        val ss = array.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val textArray = arrayOfNulls<String>(columnCount * rowCount)

        // Start index of this page: page 0 gives 0*4*2+120 = 120, and page 1 gives 128. The min
        // bound stops the copy at the end of ss, leaving later slots null.
        val i = page * columnCount * rowCount + offset
        for (j in 0 until Math.min(textArray.size, ss.size - i)) {
            // Stripping the backslashes turns \[:abc\] into the literal [:abc] text that is
            // inserted.
            textArray[j] = ss[j + i].replace("\\", "")
        }
        val iconArray = IntArray(columnCount * rowCount)
        for (j in 0 until Math.min(iconArray.size, ss.size - i)) {
            // Uses the same index j+i as the names, so EXPRESSION_ICONS must follow the order of
            // the pattern string. Unfilled slots stay 0.
            iconArray[j] = Expressions.EXPRESSION_ICONS[j + i]
        }
        gridView.adapter = ExpressionGridAdapter(textArray, iconArray)
    }

    private inner class ExpressionViewHolder(parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_luca_expression, parent, false)) {
        private val mLlExpression by bindView<LinearLayout>(R.id.ll_expression)
        private val mIvExpression by bindView<ImageView>(R.id.iv_expression)
        private val mTvName by bindView<TextView>(R.id.tv_name)
        fun bind(name: String?, icon: Int) {
            // Shows the text between "[:" and "]", or nothing.
            mTvName.text = extractName(name)
            mIvExpression.setImageResource(icon)
            mLlExpression.setOnClickListener {
                // Focus is read when the cell is clicked, not when it is bound.
                val currentFocus = getCurrentFocus()
                if (currentFocus is EditText) {
                    if (currentFocus is ExpressionEditText) {
                        val maxLength = currentFocus.maxLength
                        // A maxLength of -1 means no limit. For example, with 18 characters
                        // already present, the name [:abc] (6 characters) and a limit of 20, the
                        // total is 24 > 20, so the click is ignored.
                        if (maxLength != -1 && currentFocus.text.toString().length + (name?.length ?: 0) > maxLength) return@setOnClickListener
                    }
                    // If the focused view is not an EditText, the click does nothing.
                    Expressions.addCustomerExpression(context, currentFocus, name, icon)
                }
            }
        }

        private fun extractName(s: String?): String {
            var result = ""
            try {
                // For "[:abc]" group 1 is "abc". A name without the colon does not match and gives
                // "". A null name makes matcher throw, the exception is swallowed, and the result
                // is also "".
                val matcher = Pattern.compile("\\[:(.*?)\\]").matcher(s)
                if (matcher.find()) result = matcher.group(1)
            } catch (e: Exception) {
            }
            return result
        }
    }

    /**
     * 构造GridLayout表情图标点击事件
     */
    private inner class ExpressionGridAdapter(private val texts: Array<String?>, private val icons: IntArray) : RecyclerView.Adapter<ExpressionViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpressionViewHolder {
            return ExpressionViewHolder(parent)
        }

        override fun onBindViewHolder(holder: ExpressionViewHolder, position: Int) {
            holder.bind(texts[position], icons[position])
        }

        /**
         * Always rowCount*columnCount = 8 cells, however many slots loadPage filled.
         */
        override fun getItemCount(): Int {
            return icons.size
        }
    }

    /**
     * 创建表格布局的RecyclerView
     */
    private fun createPageView(): RecyclerView {
        // Horizontal padding only; there is no vertical padding.
        val padding = dp2px(16)
        val recyclerView = RecyclerView(context)
        // Resolves to ViewPager.LayoutParams, because this code is inside a ViewPager subclass.
        recyclerView.layoutParams = LayoutParams()
        recyclerView.setPadding(padding, 0, padding, 0)
        // With 4 spans, the 8 cells fill 2 rows.
        recyclerView.layoutManager = GridLayoutManager(context, columnCount)
        return recyclerView
    }

    /**
     * 获取当前拥有焦点的View
     */
    fun getCurrentFocus(): View? {
        // An explicitly set editText wins. Otherwise the focus comes from the Activity, and for
        // any other context type from this view's own window.
        if (editText != null) return editText
        return if (context is Activity) {
            (context as Activity).currentFocus
        } else
            rootView.findFocus()
    }
}
