package com.dorrorel.comp.navigator.groups.images;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({ImageSource.LOCAL_IMAGES,ImageSource.ARTICLE_IMAGES, ImageSource.BUSINESS_IMAGES, ImageSource.SPEAKING_IMAGES, ImageSource.AUTHOR_IMAGES, ImageSource.XBB_IMAGES, ImageSource.EXTERIO_AND_INNER_IMAGES, ImageSource.SELF_MEDIA_IMAGES, ImageSource.X_VIEW})
@Retention(RetentionPolicy.SOURCE)
public @interface ImageSource {

    // The values are not contiguous: 4 to 9 and 11 are not defined. Never derive a source from an
    // index or use one as an array position.
    int LOCAL_IMAGES = 0;

    int ARTICLE_IMAGES = 1;

    int BUSINESS_IMAGES = 2;

    int SPEAKING_IMAGES = 3;

    int AUTHOR_IMAGES = 10;

    int XBB_IMAGES = 12;

    int EXTERIO_AND_INNER_IMAGES = 13;

    int SELF_MEDIA_IMAGES = 14;

    int X_VIEW = 15;
}
