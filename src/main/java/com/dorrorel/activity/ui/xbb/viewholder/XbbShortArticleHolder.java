package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Feed row of an old-style short article; laid out as the other shared-content rows.
 */
public class XbbShortArticleHolder extends XbbNormalHolder {

    public XbbShortArticleHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
