/*
 * Reports whether downloading is enabled and receives the tapped download view.
 */
package com.dorrorel.comp.views.internal;

import android.view.View;

public interface FurtherDownloadListener {
    boolean isDownloadEnable();

    void onDownloadClicked(View view);
}
