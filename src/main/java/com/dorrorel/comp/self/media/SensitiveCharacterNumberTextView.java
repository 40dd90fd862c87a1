/*
 * Text view that shows the weighted length of a watched EditText's text, either as count/limit or
 * as the remaining amount, coloured normal or warning with day and night variants. register
 * attaches it as a TextWatcher; each edit reaches afterTextChanged, which weighs the whole text
 * and calls setText(int,int). That method alone stores the count, formats the label and picks the
 * colour. setStyle, setWarnNumber and dayOrNight re-render the stored count through setNumber,
 * which is how a theme switch recolours the label.
 */
package com.dorrorel.comp.self.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字长度颜色变化 支持日间模式 夜间模式.
 * 用法跟WordNumberTextView一样，关键看不同的地方.
 */
public class SensitiveCharacterNumberTextView extends AppCompatTextView implements TextWatcher {

    // 显示当前字数/总字数，如100/120
    public static final int STYLE_PROGRESS = 1;
    // 显示剩余字数，如120-100
    public static final int STYLE_REMAIN = 1 << 1;

    // 范围内的颜色
    private int normalColor, normalColorNight;

    // 范围外的颜色
    private int warnColor, warnColorNight;

    //范围
    private int warnNumber;

    // 当前字数
    private int number;

    /**
     * Without XML attributes this stays 0, and setText renders every value other than
     * STYLE_PROGRESS in the remaining style.
     */
    private int style;

    public SensitiveCharacterNumberTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SensitiveCharacterNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SensitiveCharacterNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * This one public method satisfies both TextView's protected onTextChanged and the TextWatcher
     * callback, so it runs for this view's own text and the watched field's, and only forwards to
     * TextView.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            // Weighs the whole field, not just the edit: "ab中" gives 4, shown as 4/limit.
            setText(countWeightedLength(s.toString()), warnNumber);
        } else {
            setText(0, warnNumber);
        }

    }

    /**
     * 计算加权长度,中文汉字2个，拉丁字母1个,中文标点2个.
     */
    private int countWeightedLength(String text) {
        // Each UTF-16 char is tested alone: an ideograph in U+4E00 to U+9FA5 or a char in a
        // punctuation block counts 2, anything else 1. "你好，a" gives 2+2+2+1 = 7; with an ASCII
        // comma it gives 6. Empty text gives 0.
        String chineseReg = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(chineseReg);
        int i = 0;
        int textLength = 0;
        while (i < text.length()) {
            int indexNext = i + 1;
            String cn = text.substring(i, indexNext);
            Matcher matcher = pattern.matcher(cn);
            if (matcher.matches()) {
                textLength += 2;
            } else {
                char[] chars = cn.toCharArray();
                if (chars != null && chars.length > 0 && isChinesePunctuation(chars[0])) {
                    textLength += 2;//中文标点加权
                } else {
                    textLength++;
                }
            }
            i = indexNext;
        }
        return textLength;
    }

    /**
     * 判断是否为中文标点.
     */
    public boolean isChinesePunctuation(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // These blocks also hold em dashes, curly quotes and fullwidth letters and digits, so
        // those count 2 as well.
        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
            return true;
        } else {
            return false;
        }
    }

    public void register(EditText editText) {
        editText.addTextChangedListener(this);
    }

    /**
     * Pair with register on the same EditText; until removed, every edit there rewrites this
     * label.
     */
    public void unregister(EditText editText) {
        editText.removeTextChangedListener(this);
    }

    /**
     * totalNumber is only displayed; isExceed compares against the field warnNumber, so callers
     * pass warnNumber to keep label and colour in step. Remaining style with number 130 and limit
     * 120 shows -10.
     */
    public void setText(int number, int totalNumber) {
        this.number = number;
        if (style == STYLE_PROGRESS) {
            setText(String.format(Locale.getDefault(), "%1$d/%2$d", number, totalNumber));
        } else {
            setText(String.valueOf(totalNumber - number));
        }

        // theme 1 uses the plain colors, any other theme the night colors
        boolean useDayColors = ThemeUtil.THEME == 1;
        int color;
        // Warning starts above the limit, not at it: 120/120 stays normal, 121/120 warns.
        if (isExceed()) {
            color = useDayColors ? warnColor : warnColorNight;
        } else {
            color = useDayColors ? normalColor : normalColorNight;
        }
        setTextColor(color);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        setText(number, warnNumber);
    }

    public boolean isExceed() {
        return number > warnNumber;
    }

    public boolean isTitleExceed() {
        // True for any non-zero count; warnNumber plays no part.
        return number != 0;
    }

    public void setStyle(int style) {
        this.style = style;
        // Re-renders the stored count so the new style shows at once.
        setNumber(number);
    }

    public void setWarnNumber(int warnNumber) {
        this.warnNumber = warnNumber;
        // Re-renders so the label and warning colour follow the new limit.
        setNumber(number);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        int previewNumber = 0;
        if (attributeSet != null) {
            // Night colours default to the day colours read just before them, so each night read
            // must follow its day read.
            TypedArray attrs = context.obtainStyledAttributes(attributeSet, R.styleable.WordNumberTextView);
            normalColor = attrs.getColor(R.styleable.WordNumberTextView_wntv_normal_color, Color.GRAY);
            normalColorNight = attrs.getColor(R.styleable.WordNumberTextView_wntv_normal_color_night, normalColor);
            warnColor = attrs.getColor(R.styleable.WordNumberTextView_wntv_warn_color, Color.RED);
            warnColorNight = attrs.getColor(R.styleable.WordNumberTextView_wntv_warn_color_night, warnColor);
            warnNumber = attrs.getInt(R.styleable.WordNumberTextView_wntv_warn_number, 0);
            style = attrs.getInt(R.styleable.WordNumberTextView_wntv_style, STYLE_PROGRESS);
            previewNumber = attrs.getInt(R.styleable.WordNumberTextView_wntv_preview_number, 0);
            attrs.recycle();
        }

        // The layout editor shows the preview number; at runtime the view starts at 0.
        if (isInEditMode()) {
            setText(previewNumber, warnNumber);
        } else {
            setText(0, warnNumber);
        }

    }

    /**
     * Call after a theme switch; setText reads ThemeUtil.THEME afresh, so re-rendering the stored
     * count recolours it.
     */
    public void dayOrNight() {
        setNumber(number);
    }
}
