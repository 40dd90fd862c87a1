/*
 * Serves an in-memory image list page by page. setArguments reads the full list from the
 * "images_set" parcelable list, setInteractor supplies the receiver, and loadMore then pushes
 * slices to it. Both setters must run before loadMore, or it fails on a null field.
 */
package com.dorrorel.activity.ui.images.presenter;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.presenter.RefreshAndMorePresenter;
import com.dorrorel.activity.ui.images.AuthorImageSetFragment;
import com.dorrorel.activity.ui.images.interactor.ImageSetInteractor;
import com.dorrorel.data.entity.NoteImageEntity;

import java.util.ArrayList;
import java.util.List;

public class AuthorImageSetPresenter<V extends AuthorImageSetFragment>
        extends RefreshAndMorePresenter<V, V, V> {

    private ImageSetInteractor interactor;
    private Bundle arguments;
    private ArrayList<NoteImageEntity> images;

    /**
     * Number of images per slice handed to the interactor.
     */
    private final int pageSize = 30;

    public void setInteractor(ImageSetInteractor interactor) {
        this.interactor = interactor;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
        images = this.arguments.getParcelableArrayList("images_set");
    }

    /**
     * what is the start index. With 70 images: 0 gives 0..30 with hasMore true, 30 gives 30..60
     * with true, and 60 gives 60..70 with false. A start at or past the end sends nothing.
     */
    public void loadMore(int what) {
        if (what < images.size()) {
            // The comparison is strict, so with 60 images a start of 30 gives 30..60 with hasMore
            // false.
            if (what + pageSize < images.size()) {
                // subList is a view backed by images, not a separate list.
                List<NoteImageEntity> data = images.subList(what, what + pageSize);
                interactor.onSuccess(data,true);
            } else {
                List<NoteImageEntity> data = images.subList(what, images.size());
                interactor.onSuccess(data,false);
            }
        }
    }
}
