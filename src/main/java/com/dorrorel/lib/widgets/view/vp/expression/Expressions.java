package com.dorrorel.lib.widgets.view.vp.expression;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.dorrorel.lib.widgets.DynamicDrawableSpanImpl;
import com.dorrorel.lib.widgets.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The expressions that text may hold as tokens such as "[微笑]": each token is shown as its icon.
 * The first 120 are the standard set; the last 16, written "[:name]", are the custom set shown in
 * a larger size. {@link #EXPRESSION_ICONS} lines up with the tokens index by index.
 */
public class Expressions {

    static final String[] TOKENS = {
            "[微笑]", "[撇嘴]", "[色]", "[得意]", "[大哭]", "[害羞]", "[不语]", "[哈欠]", "[尴尬]", "[愤怒]", "[调皮]", "[龇牙]",
            "[惊恐]", "[偷笑]", "[坏笑]", "[可怜]", "[委屈]", "[晕]", "[左哼哼]", "[右哼哼]", "[嘘]", "[吐]", "[疑问]", "[馋]",
            "[奋斗]", "[鼓掌]", "[憨笑]", "[汗]", "[敲]", "[亲亲]", "[睡]", "[再见]", "[抓狂]", "[咒骂]", "[衰]", "[示爱]",
            "[爱心]", "[心碎]", "[玫瑰]", "[凋谢]", "[强]", "[弱]", "[拥抱]", "[握手]", "[抱拳]", "[胜利]", "[便便]", "[菜刀]",
            "[蛋糕]", "[咖啡]", "[西瓜]", "[啤酒]", "[篮球]", "[足球]", "[乒乓]", "[闪电]", "[太阳]", "[月亮]", "[炸弹]", "[猪头]",
            "[笑容]", "[大笑]", "[偷乐]", "[鬼脸]", "[色眯眯]", "[拍手]", "[弯弯笑]", "[亲嘴]", "[吐舌头]", "[黑线]", "[微微笑]",
            "[美滋滋]", "[傲慢]", "[流泪]", "[变脸]", "[怒火]", "[无语]", "[滴汗]", "[惊吓]", "[憋屈]", "[难受]", "[左看]", "[右看]",
            "[不舒服]", "[犯困]", "[睡觉]", "[安静]", "[思考]", "[闭嘴]", "[啊]", "[耶]", "[锤子]", "[疑惑]", "[强壮]", "[啪]",
            "[吃]", "[水果刀]", "[小猪]", "[粑粑君]", "[赞]", "[踩]", "[牵手]", "[耶耶]", "[合十]", "[雷电]", "[砰]", "[国球]",
            "[打篮球]", "[踢足球]", "[生日]", "[阳光]", "[飞吻]", "[鲜花]", "[枯萎]", "[桃心]", "[碎裂]", "[下午茶]", "[夏日]",
            "[晚安]", "[干杯]", "[:你好]", "[:再见]", "[:加油]", "[:呵呵]", "[:大哭]", "[:哼哼]", "[:困]", "[:撩]", "[:无所谓]",
            "[:我晕]", "[:毛线球]", "[:生气]", "[:皱眉]", "[:盯]", "[:睡]", "[:特别赞]"
    };

    /** Where the custom set starts in {@link #TOKENS}. */
    static final int CUSTOM_START = 120;

    public static final int[] EXPRESSION_ICONS = new int[TOKENS.length];

    private static final Map<String, Integer> ICONS_BY_TOKEN = new HashMap<>();
    private static final Pattern TOKEN_PATTERN;

    static {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < TOKENS.length; i++) {
            EXPRESSION_ICONS[i] = i < CUSTOM_START ? R.drawable.ic_expression_standard : R.drawable.ic_expression_custom;
            ICONS_BY_TOKEN.put(TOKENS[i], EXPRESSION_ICONS[i]);
            if (i > 0) regex.append('|');
            regex.append(Pattern.quote(TOKENS[i]));
        }
        TOKEN_PATTERN = Pattern.compile(regex.toString());
    }

    public static CharSequence parseExpressions(Context context, CharSequence text, int textSize) {
        return parseExpressions(context, text, textSize, false);
    }

    /**
     * The text with each expression token shown as its icon, textSize pixels high (custom ones,
     * and all of them when big, twice that). Text without tokens is returned as it is.
     */
    public static CharSequence parseExpressions(Context context, CharSequence text, int textSize, boolean big) {
        return parseExpressions(context, text, textSize, 0, big);
    }

    /**
     * As {@link #parseExpressions(Context, CharSequence, int, boolean)}, with the icons drawn over
     * backgroundColor (0: none), as the rest of a selected text is.
     */
    public static CharSequence parseExpressions(Context context, CharSequence text, int textSize, int backgroundColor,
                                                boolean big) {
        if (text == null || text.length() == 0) {
            return text;
        }
        Matcher matcher = TOKEN_PATTERN.matcher(text);
        Spannable spannable = null;
        while (matcher.find()) {
            if (spannable == null) {
                spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
            }
            String token = matcher.group();
            int size = big || isCustom(token) ? textSize * 2 : textSize;
            spannable.setSpan(new DynamicDrawableSpanImpl(context, ICONS_BY_TOKEN.get(token), size, size, backgroundColor),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable == null ? text : spannable;
    }

    /**
     * Puts the expression's token in place of the selection, shown as its icon.
     */
    public static void addExpression(Context context, EditText editText, String token, int iconRes) {
        int size = (int) editText.getTextSize();
        insert(editText, token, new DynamicDrawableSpanImpl(context, iconRes, size, size));
    }

    /**
     * Puts a custom expression's token in place of the selection of the focused EditText, shown as
     * its icon in the larger size.
     */
    public static void addCustomerExpression(Context context, View currentFocus, String token, int iconRes) {
        if (!(currentFocus instanceof EditText) || token == null) {
            return;
        }
        EditText editText = (EditText) currentFocus;
        int size = (int) editText.getTextSize() * 2;
        insert(editText, token, new DynamicDrawableSpanImpl(context, iconRes, size, size));
    }

    private static void insert(EditText editText, String token, Object span) {
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        SpannableStringBuilder inserted = new SpannableStringBuilder(token);
        inserted.setSpan(span, 0, token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.replace(start, end, inserted);
        editText.setSelection(start + token.length());
    }

    /**
     * Deletes the selection, or else what is before the cursor: a whole expression token when the
     * text there ends with one, otherwise one character.
     */
    public static void backspace(EditText editText) {
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            return;
        }
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (end == 0) {
            return;
        }
        int from = end - 1;
        if (editable.charAt(end - 1) == ']') {
            int open = editable.toString().lastIndexOf('[', end - 1);
            if (open >= 0 && ICONS_BY_TOKEN.containsKey(editable.subSequence(open, end).toString())) {
                from = open;
            }
        }
        editable.delete(from, end);
    }

    /** True when the text holds an expression token. */
    static boolean hasExpression(CharSequence text) {
        return text != null && TOKEN_PATTERN.matcher(text).find();
    }

    private static boolean isCustom(String token) {
        return token.startsWith("[:");
    }
}
