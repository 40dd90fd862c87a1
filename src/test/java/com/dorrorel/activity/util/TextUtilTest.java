/*
 * Checks TextUtil's and UIUtils' string rules under Robolectric with a plain Application: which
 * texts count as empty, when text holds a well-formed topic, and how line breaks and colours are
 * rewritten.
 */
package com.dorrorel.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextUtilTest {

    @Test
    public void emptiness() {
        assertTrue(TextUtil.isEmpty(null));
        // The literal text "NULL" counts as empty under isEmpty, while a single space does not;
        // isStrictEmpty counts whitespace alone as empty.
        assertTrue(TextUtil.isEmpty("NULL"));
        assertFalse(TextUtil.isEmpty(" "));
        assertTrue(TextUtil.isStrictEmpty(" \n"));
    }

    @Test
    public void topics() {
        assertTrue(TextUtil.checkIsTopic("去 #新车# 看看"));
        assertFalse(TextUtil.checkIsTopic("#只有一个标记"));
        assertTrue(TextUtil.checkTopicsEmoji("#新车# 😀"));
        assertFalse(TextUtil.checkTopicsEmoji("#新车😀#"));
        // Twenty characters between the two marks pass the length check, while twenty-one fail it.
        assertTrue(TextUtil.checkTopicsLength("#12345678901234567890#"));
        assertFalse(TextUtil.checkTopicsLength("#123456789012345678901#"));
    }

    @Test
    public void lineBreaks() {
        // Each break character becomes one space, so "\r\n" turns into two spaces and "a\nb\r\nc"
        // becomes "a b  c".
        assertEquals("a b  c", TextUtil.removeBlankLines("a\nb\r\nc"));
        assertEquals("a<br/>b", TextUtil.convertLineBreakerToHtml("a\nb").toString());
        // The alpha byte of 0xFFFF0000 is dropped, so only the six digits FF0000 reach the font
        // tag.
        assertEquals("<font color='#FF0000'>3</font>", UIUtils.addColorToTextByHtml("3", 0xFFFF0000));
    }
}
