/*
 * Carousel adapter for BaseFeedEntity items that adds no behaviour of its own: its one constructor
 * passes the fragment manager, item list and listener unchanged to CarouselFigureAdapter.
 */
package com.dorrorel.comp.self.media.adapter;

import android.support.v4.app.FragmentManager;

import com.dorrorel.core.carouselfigure.CarouselFigureAdapter;
import com.dorrorel.core.carouselfigure.ICarouselFigureListener;
import com.dorrorel.data.entity.BaseFeedEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ArticleSelfMediaImageAdapter extends CarouselFigureAdapter<BaseFeedEntity> {

    public ArticleSelfMediaImageAdapter(FragmentManager fm, @NotNull ArrayList<BaseFeedEntity> list, @NotNull ICarouselFigureListener<BaseFeedEntity> listener) {
        super(fm,list,listener);
    }

}
