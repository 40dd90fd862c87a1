package com.dorrorel.activity.ui.articles.xbb;

/**
 * The word limits of an editor's paragraphs, one per editor type (see {@link XBBEditorType}):
 * title, text, image note, video note and cover. A limit of 0 means none is set.
 */
public class XBBWordsCountPolicy {

    private final int titleWords;
    private final int textWords;
    private final int noteWords;
    private final int videoWords;
    private final int coverWords;

    /** No limits. */
    public XBBWordsCountPolicy() {
        this(0, 0, 0, 0, 0);
    }

    public XBBWordsCountPolicy(int titleWords, int textWords, int noteWords, int videoWords, int coverWords) {
        this.titleWords = titleWords;
        this.textWords = textWords;
        this.noteWords = noteWords;
        this.videoWords = videoWords;
        this.coverWords = coverWords;
    }

    public int getTitleWords() {
        return titleWords;
    }

    public int getTextWords() {
        return textWords;
    }

    /** The limit of an image's note. */
    public int getNoteWords() {
        return noteWords;
    }
}
