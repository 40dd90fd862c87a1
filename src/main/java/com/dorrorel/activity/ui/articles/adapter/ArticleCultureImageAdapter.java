/*
 * Gives the core carousel adapter a BaseFeedEntity element type. It passes the fragment manager,
 * entity list and listener straight to the parent constructor and adds no behaviour of its own.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.support.v4.app.FragmentManager;

import com.dorrorel.core.carouselfigure.CarouselFigureAdapter;
import com.dorrorel.core.carouselfigure.ICarouselFigureListener;
import com.dorrorel.data.entity.BaseFeedEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ArticleCultureImageAdapter extends CarouselFigureAdapter<BaseFeedEntity> {

    public ArticleCultureImageAdapter(FragmentManager manager, @NotNull ArrayList<BaseFeedEntity> datas, @NotNull ICarouselFigureListener<BaseFeedEntity> listener) {
        super(manager, datas, listener);
    }
}
