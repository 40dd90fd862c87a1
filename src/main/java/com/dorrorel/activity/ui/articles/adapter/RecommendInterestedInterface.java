/*
 * Declares a View getter and a no-argument setViewGone method.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.view.View;

public interface RecommendInterestedInterface {
    View getView();
    void setViewGone();
}
