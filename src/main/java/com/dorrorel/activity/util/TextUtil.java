package com.dorrorel.activity.util;

import android.content.Context;
import android.text.Spanned;

import com.dorrorel.basic.ext.TextExtensionKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the screens; most hand on to the text extensions of basic.ext.
 */
public final class TextUtil {

    /**
     * A topic is text between two '#' marks, as in "#新车#".
     */
    private static final Pattern TOPIC = Pattern.compile("#.*?#", Pattern.UNICODE_CASE);

    private TextUtil() {
    }

    /**
     * True for null, "" and "null" (any case).
     */
    public static boolean isEmpty(CharSequence text) {
        return TextExtensionKt.isEmpty(text);
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isStrictEmpty(CharSequence text) {
        return TextExtensionKt.isStrictEmpty(text);
    }

    public static Spanned fromHtml(String html) {
        return TextExtensionKt.fromHtml(html);
    }

    public static String encode(String text) {
        return TextExtensionKt.encode(text);
    }

    public static String decode(String text) {
        return TextExtensionKt.decode(text);
    }

    public static boolean containsBlankLines(CharSequence text) {
        return TextExtensionKt.containsBlankLines(text);
    }

    /**
     * Line breaks become spaces.
     */
    public static String removeBlankLines(CharSequence text) {
        return TextExtensionKt.removeBlankLines(text);
    }

    /**
     * Line breaks become "&lt;br/&gt;".
     */
    public static CharSequence convertLineBreakerToHtml(CharSequence text) {
        return TextExtensionKt.convertLineBreakerToHtml(text);
    }

    /**
     * Whether every topic in text is short enough (20 characters between the marks at most).
     */
    public static boolean checkTopicsLength(String text) {
        return text == null || TextExtensionKt.checkTopicsLength(text);
    }

    /**
     * Whether no topic in text holds an emoji (a character outside the Basic Multilingual Plane or
     * in the symbol blocks that emoji use).
     */
    public static boolean checkTopicsEmoji(String text) {
        if (text == null) return true;
        Matcher matcher = TOPIC.matcher(text);
        while (matcher.find()) {
            if (containsEmoji(matcher.group())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether text holds a topic.
     */
    public static boolean checkIsTopic(String text) {
        return text != null && TOPIC.matcher(text).find();
    }

    /**
     * Copies text to the clipboard under label.
     */
    public static boolean clip(Context context, CharSequence label, CharSequence text) {
        return context != null && TextExtensionKt.clip(text, context, label);
    }

    static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint)
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                    || codePoint == 0xFE0F || codePoint == 0x200D) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
