/*
 * Marks a screen as able to receive LoadMoreInteractor callbacks for T.
 */
package com.dorrorel.activity.ui.motorcycle.image

import com.dorrorel.lib.widgets.view.recyclerview.LoadMoreInteractor

interface MotoImageListInteractor<T> : LoadMoreInteractor<T> {
}
