/*
 * Callback that receives one page of images and whether more pages remain.
 */
package com.dorrorel.activity.ui.images.interactor;

import com.dorrorel.data.entity.NoteImageEntity;

import java.util.List;

public interface ImageSetInteractor {
    void onSuccess(List<NoteImageEntity> images, boolean hasMore);
}
