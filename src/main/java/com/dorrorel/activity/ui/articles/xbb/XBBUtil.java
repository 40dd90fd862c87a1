/*
 * Static checks and counts over an article's paragraph list, used to validate and summarise editor
 * content. Every method except checkWordsCount uses isListEmpty to treat a null or empty list as
 * an empty article, returning true, zero or a new empty list. Text counts skip paragraphs whose
 * text TextUtil.isStrictEmpty rejects. checkWordsCount builds on these to find the paragraph that
 * breaks a length limit for text, image or video content.
 */
package com.dorrorel.activity.ui.articles.xbb;

import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.data.entity.XBBParagraph;

import java.util.ArrayList;
import java.util.List;

public class XBBUtil {

    /**
     * 检查标题的有效性
     *
     * @param pList ViewModel中的数据集合
     * @return 如果没有有效的字，则返回true
     */
    public static boolean checkTitleEmpty(List<XBBParagraph> pList) {
        // Only text paragraphs count toward a title, so a list holding only images or videos is
        // still reported empty.
        if (isListEmpty(pList)) return true;

        for (XBBParagraph paragraph : pList) {
            if (paragraph.isText()) {
                if (!TextUtil.isStrictEmpty(paragraph.getText())) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * 检查内容的有效性
     *
     * @param pList ViewModel中的数据集合
     * @return 如果没有有效的字、图片、视频，则返回true
     */
    public static boolean checkContentEmpty(List<XBBParagraph> pList) {
        if (isListEmpty(pList)) return true;

        // Returns false at the first paragraph with real text or at any image or video, even if
        // earlier text paragraphs were blank.
        for (XBBParagraph paragraph : pList) {
            if (paragraph.isText()) {
                if (!TextUtil.isStrictEmpty(paragraph.getText())) {
                    return false;
                }
            }

            if (paragraph.isImage()) return false;
            if (paragraph.isVideo()) return false;
        }

        return true;
    }

    /**
     * 获取文字个数
     *
     * @param list 文章集合
     * @return 非空文本段落的文字总数
     */
    public static int calTextWordsCount(List<XBBParagraph> list) {
        if (isListEmpty(list)) return 0;

        int result = 0;
        for (XBBParagraph paragraph : list) {
            if (paragraph.isText()) {
                String text = paragraph.getText();
                if (TextUtil.isStrictEmpty(text)) continue;

                // Adds String.length, so it counts UTF-16 chars; for example, texts "ab" and "cde"
                // plus an image give 5.
                result += paragraph.getText().length();
            }
        }
        return result;
    }

    /**
     * 获取图片个数
     *
     * @param list 文章集合
     * @return 图片的个数
     */
    public static int calImageCount(List<XBBParagraph> list) {
        if (isListEmpty(list)) return 0;

        int result = 0;

        // Every image paragraph counts, whatever its caption text.
        for (XBBParagraph paragraph : list) {
            if (paragraph.isImage()) {
                result++;
            }
        }

        return result;
    }

    /**
     * 获取视频个数
     *
     * @param list 文章集合
     * @return 视频个数
     */
    public static int calVideoCount(List<XBBParagraph> list) {
        if (isListEmpty(list)) return 0;

        int result = 0;

        for (XBBParagraph paragraph : list) {
            if (paragraph.isVideo()) {
                result++;
            }
        }

        return result;
    }

    /**
     * 查找图片的Item
     *
     * @param list 列表
     * @return 返回图片的Item
     */
    public static List<XBBParagraph> checkoutImages(List<XBBParagraph> list) {
        // Returns a new list rather than null, holding the matching paragraphs in their original
        // order.
        List<XBBParagraph> result = new ArrayList<>();
        if (isListEmpty(list)) return result;

        for (XBBParagraph item : list) {
            if (item.isImage())
                result.add(item);
        }

        return result;
    }

    /**
     * 查找视频的Item
     *
     * @param list 列表
     * @return 返回视频的Item
     */
    public static List<XBBParagraph> checkoutVideos(List<XBBParagraph> list) {
        List<XBBParagraph> result = new ArrayList<>();
        if (isListEmpty(list)) return result;

        for (XBBParagraph item : list) {
            if (item.isVideo())
                result.add(item);
        }

        return result;
    }

    private static boolean isListEmpty(List<XBBParagraph> pList) {
        return pList == null || pList.isEmpty();
    }

    /**
     * max chooses what is checked against the limit pAdditional: 1 checks the total text length, 2
     * the first image paragraph's text, 3 the first video paragraph's text. Returns the index of
     * the offending paragraph, or -1 when nothing exceeds the limit or max is any other value.
     */
    public static int checkWordsCount(List<XBBParagraph> pList, int max, int pAdditional) {
        if (max == 1) {
            // When the combined text exceeds the limit, the index of the first text paragraph is
            // returned even if that one is blank; with limit 4 and texts "" then "hello", the
            // total is 5 and the result is 0.
            if (XBBUtil.calTextWordsCount(pList) > pAdditional) {
                for (XBBParagraph paragraph : pList) {
                    if (paragraph.isText()) {
                        // indexOf gives the first element equal to this paragraph, which is this
                        // one unless an earlier paragraph compares equal.
                        return pList.indexOf(paragraph);
                    }
                }
            }
        } else if (max == 2) {
            // Only the first image paragraph is examined: blank text returns -1, text longer than
            // the limit returns its index, and otherwise the break ends the search, so later
            // images are never checked.
            for (XBBParagraph paragraph : pList) {
                if (paragraph.isImage()) {
                    String text = paragraph.getText();
                    if (TextUtil.isStrictEmpty(text)) {
                        return -1;
                    } else if (text.length() > pAdditional) {
                        return pList.indexOf(paragraph);
                    }
                    break;
                }
            }
        } else if (max == 3) {
            // Same rule as the image case, applied to the first video paragraph.
            for (XBBParagraph paragraph : pList) {
                if (paragraph.isVideo()) {
                    String text = paragraph.getText();
                    if (TextUtil.isStrictEmpty(text)) {
                        return -1;
                    } else if (text.length() > pAdditional) {
                        return pList.indexOf(paragraph);
                    }
                    break;
                }
            }
        }

        return -1;
    }
}
