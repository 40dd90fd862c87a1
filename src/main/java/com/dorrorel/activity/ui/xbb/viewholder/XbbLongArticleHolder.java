package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Feed row of a long article (its cover and title in the content card); laid out as the other shared-content rows.
 */
public class XbbLongArticleHolder extends XbbNormalHolder {

    public XbbLongArticleHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
