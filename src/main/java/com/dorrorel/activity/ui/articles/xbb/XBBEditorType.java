/*
 * Int constants for editor item kinds, checked at compile time through a source-retained IntDef.
 * INVALID (-1) marks the absence of a type.
 */
package com.dorrorel.activity.ui.articles.xbb;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({XBBEditorType.INVALID, XBBEditorType.TITLE, XBBEditorType.TEXT, XBBEditorType.IMAGE, XBBEditorType.VIDEO, XBBEditorType.COVER})
@Retention(RetentionPolicy.SOURCE)
public @interface XBBEditorType {
    int INVALID = -1;
    int TITLE = 0;
    int TEXT = 1;
    int IMAGE = 2;
    int VIDEO = 3;
    int COVER = 4;
}
