/*
 * Extension helpers for text: clipboard copy, whitespace trimming and emptiness checks, CJK
 * detection and escaping, line-break conversion between plain text and HTML, simple link and color
 * markup, URL encoding, width counting that weighs CJK-range characters as two, line-count
 * estimation, and Base64 conversion between image files and drawables. All are stateless top-level
 * functions. The HTML helpers compose: color produces font markup that highlightKeywords passes to
 * fromHtml. Most nullable receivers short-circuit to false, null or an empty string rather than
 * throwing.
 */
package com.dorrorel.basic.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.NonNull
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Base64
import com.dorrorel.basic.utils.hasN
import java.io.FileInputStream
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * 复制文本到剪贴板
 */
fun CharSequence?.clip(context: Context, label: CharSequence): Boolean {
    // A null receiver yields false without touching the clipboard.
    this ?: return false
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    // also returns the manager itself, so the result is true when the clipboard service was found
    // and the clip was set, and false when the service is missing.
    return clipboard?.also { it.primaryClip = ClipData.newPlainText(label, this) } != null
}

/**
 * 去掉首尾的空白字符
 */
fun CharSequence?.trim(): CharSequence? = this?.run {
    // An empty receiver returns an empty string rather than itself.
    if (isEmpty()) return ""
    val length = this.length
    var st = 0
    var len = length
    while (st < len && (this[st] == ' ' || this[st] == '\u00A0' || this[st] == '\n' || this[st] == '\r')) {
        st++
    }
    // The st < len guard stops the backward scan at the forward one, so all-whitespace input ends
    // with st == len and an empty result.
    while (st < len && (this[len - 1] == ' ' || this[len - 1] == '\u00A0' || this[len - 1] == '\n' || this[len - 1] == '\r')) {
        len--
    }
    return this.subSequence(st, len)
}

/**
 * Returns true if the string is null or 0-length or 'null'.
 */
fun CharSequence?.isEmpty(): Boolean = TextUtils.isEmpty(this) || "null".equals(toString(), ignoreCase = true)

/**
 * Returns true if the string is null or 0-length or blank.
 */
fun CharSequence?.isStrictEmpty(): Boolean = TextUtils.isEmpty(this) || TextUtils.getTrimmedLength(this) == 0

/**
 * 判断是否是汉字
 */
fun Char.isChinese(): Boolean {
    val ub = Character.UnicodeBlock.of(this)

    // Besides ideographs, this also accepts CJK punctuation, halfwidth/fullwidth forms and the
    // general punctuation block, so an em dash or a full-width letter also returns true.
    return ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
        || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
        || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
        || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
        || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
        || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
        || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
}

/**
 * 将字符串中的汉字转换为unicode转义形式
 */
fun string2Unicode(string: String): String {

    val unicode = StringBuilder()

    for (char in string.asIterable()) {
        if (char.isChinese()) {
            unicode.append("\\u")
                .append(Integer.toHexString(char.toInt()))
        } else {
            unicode.append(char)
        }
    }
    return unicode.toString()
}

/**
 * 是否包含中文
 */
fun CharSequence?.containsChinese(): Boolean = this?.run {
    // Find characters to remove from head and tail of string
    var start = 0
    // Trims chars at or below the space code from the head first, then from the tail once a
    // visible char is found.
    var firstLetter = true
    var end = length - 1
    while (start <= end) {
        val c = if (firstLetter) this[start] else this[end]
        // Remove white space and control characters from head and tail of string
        if (c <= ' ') {
            if (firstLetter) {
                start++
            } else {
                end--
            }
        } else {
            if (!firstLetter) {
                break
            }
            firstLetter = false
        }
    }

    // For a String receiver, empty or all-blank text returns false here. The search below still
    // scans the whole original text.
    if ("" == subSequence(start, end + 1)) return false

    // Look for any Chinese character
    for (index in 0 until length) {
        val char = this[index]
        if (char.isChinese()) {
            return true
        }
    }
    // This is the run block's value when no char matched. A null receiver reaches the elvis and
    // also gives false.
    false
} ?: false

/**
 * 是否包含某一关键字
 */
fun CharSequence?.containsKeyword(keyword: CharSequence?): Boolean = this?.run {
    // A null receiver or null keyword gives false. The match is case-sensitive.
    keyword ?: return false
    return contains(keyword)
} ?: false

/**
 * 是否含回车字符
 */
fun CharSequence?.containsBlankLines(): Boolean =
    this?.run { contains("\n") || contains("\r") || contains("\n\r") } ?: false

/**
 * 删除回车字符
 */
fun CharSequence?.removeBlankLines(): String? = this?.run {
    // Each "\n\r" pair becomes one space before the single-char passes, so "a\n\rb" gives "a b"
    // but "a\r\nb" gives "a  b".
    replace("\n\r".toRegex(), " ").replace(("\n").toRegex(), " ")
        .replace(("\r").toRegex(), " ")
}

/**
 * 转换回车字符为页面需要转义的字符
 */
fun CharSequence?.convertLineBreakerToHtml(): CharSequence? = this?.run {
    // Text with no line break is returned as the same object. Otherwise the result is a new
    // String.
    if (!contains("\n") && !contains("\r")) return this

    replace("\n\r".toRegex(), "<br/>").replace(("\n").toRegex(), "<br/>")
        .replace(("\r").toRegex(), "<br/>")
}

/**
 * 恢复页面回车转义字符为java识别的回车
 */
fun CharSequence?.convertLineBreakerToJava(): CharSequence? = this?.run {
    // Only the exact spelling "<br/>" is converted. A "\r\n" pair becomes two newlines, because
    // only "\n\r" is collapsed.
    replace(("<br/>").toRegex(), "\n").replace("\n\r".toRegex(), "\n")
        .replace(("\r").toRegex(), "\n")
}

/**
 * 文本转化为Html
 */
fun String?.fromHtml(): Spanned {
    // The flag overload with compact mode is used only when hasN() is true. Otherwise the
    // one-argument form is used.
    return if (hasN()) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(this)
    }
}

/**
 * 文本转化为链接
 */
fun String.convert2Link(link: String): String = "<a href= '$link'>$this</a>"

/**
 * 文本着色
 */
fun String.color(@ColorInt color: Int): String = "<font color= '$color'>$this</font>"

/**
 * 给文本关键字添加颜色高亮
 */
fun String.highlightKeywords(keywords: Array<String>, @ColorInt color: Int): Spanned {
    var value = this
    for (index in keywords.indices) {
        // Matching ignores case, but each match is replaced by the keyword as spelled in the
        // array, so "Kotlin" matched by "kotlin" shows as "kotlin".
        value = value.replace(keywords[index], keywords[index].color(color), true)
    }
    return value.fromHtml()
}

/**
 * url encode
 */
fun String?.encode(): String? {
    this ?: return null
    var es = this
    try {
        // URLEncoder uses form encoding, so a space becomes "+". If UTF-8 is rejected, the input
        // is returned unchanged.
        es = URLEncoder.encode(this, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    return es
}

/**
 * url decode
 */
fun String?.decode(): String? {
    this ?: return null
    // Empty input is returned as is. decode turns "+" back into a space.
    if (TextUtils.isEmpty(this)) return this
    var ds = this
    try {
        ds = URLDecoder.decode(this, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    return ds
}

/**
 * 计算String长度，汉字为两个字节，字母为一个
 */
fun String?.calculatePlaces(): Int {
    if (this == null) return 0
    val array = toCharArray()
    var length = 0
    array.indices.map { array[it] }.forEach {
        // Chars from U+0391 through U+FFE5 count two and chars up to U+00FF count one, so "ab中"
        // gives 4. Chars between U+0100 and U+0390 add nothing.
        if (it in '\u0391'..'\uFFE5') length += 2
        else if (it <= '\u00FF') length++
    }
    return length
}

/**
 * 计算截长的索引
 */
fun String.calculateExceedPosition(limit: Int): Int {
    val array = toCharArray()
    var length = 0
    array.indices.map { array[it] }.forEachIndexed { index, c ->
        when (c) {
            in '\u0391'..'\uFFE5' -> length += 2
            in '\u0000'..'\u00FF' -> length++
        }
        // Returns the index where the running count first reaches limit. For example, "ab中d" with
        // limit 3 returns 2, because 中 lifts the count from 2 to 4. If the limit is never reached,
        // the length is returned.
        if (length >= limit) {
            return index
        }
    }
    return array.size
}

/**
 * Estimates wrapped lines. Each '\n' counts one, and each segment adds ceil(length / limit), where
 * limit is width / textSize.sp2px(). Example: limit 10 and 25 chars + "\n" + "xy" gives 1 + 3 + 1
 * = 5.
 */
fun CharSequence.calculateLines(width: Int, textSize: Int): Int {
    val segmentList = arrayListOf<CharSequence>()
    val lengthOfString = length
    var p = 0
    var count = 0

    for (i in 0 until lengthOfString) {
        if (get(i) == '\n') {
            segmentList.add(subSequence(p, i))
            count++
            p = i + 1
        }
    }
    segmentList.add(subSequence(p, this.length))

    // 每一行最多包含字符个数
    val limit = width / textSize.sp2px()

    segmentList.forEach {
        val stringLength = it.length
        // With a limit of zero or less, every segment adds nothing and only the break count is
        // returned.
        count += (if (limit > 0) stringLength / limit else 0) +
            (if ((if (limit > 0) stringLength % limit else 0) == 0) 0 else 1)
    }

    return count
}

/**
 * 校验话题长度是否超过限制
 */
fun String.checkTopicsLength(): Boolean {

    // The non-greedy pattern pairs hashes in order, so "#a# b #c#" yields "#a#" and "#c#". The
    // 22-char limit includes both hashes.
    val p = Pattern.compile("#.*?#", Pattern.UNICODE_CASE);
    val match = p.matcher(this);

    while (match.find()) {
        if (match.group() != null && match.group().length > 22) {
            return false
        }
    }
    return true
}

/**
 * Image文件转换为base64字符串
 */
@NonNull
fun String?.imageToBase64(): String {
    if (this == null || this.length == 0) return ""

    var inputStream: InputStream? = null
    try {
        inputStream = FileInputStream(this)
        // The buffer is sized by available() and filled by one read. DEFAULT encoding inserts line
        // breaks. Any exception gives "", and finally always closes the stream.
        val bytes = ByteArray(inputStream.available())
        inputStream.read(bytes)
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            inputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return ""
}

/**
 * Base64字符串转换为Drawable对象
 */
fun String?.stringToDrawable(context: Context?): Drawable? {
    // A null context, a null string or fewer than 10 chars gives null.
    if (context == null || this == null || this.length < 10) return null

    val bytes = Base64.decode(this.toByteArray(), Base64.DEFAULT)
    if (bytes != null) {
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        return BitmapDrawable(context.resources, bitmap)
    }
    return null
}

/**
 * Runs f and then returns true, so a Boolean-returning callback can run a side effect in one
 * expression.
 */
inline fun consume(crossinline f: () -> Unit): Boolean {
    f()
    return true
}
