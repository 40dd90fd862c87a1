/*
 * Callbacks for taps on a feed image or a culture label, each passing the tapped view, its entity
 * and the list position.
 */
package com.dorrorel.activity.ui.articles.interactor;

import android.view.View;

import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.CultureLabelEntityCulture;

public interface ArticleCultureListener {

    void onImageClick(View view, BaseFeedEntity entity, int position);

    void onLabelClick(CultureLabelEntityCulture entity, View view, int position);
}
