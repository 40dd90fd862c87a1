/*
 * Ties the generic carousel adapter to Article items, adding nothing of its own and passing the
 * fragment manager, article list and listener straight to CarouselFigureAdapter.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.v4.app.FragmentManager;

import com.dorrorel.core.carouselfigure.CarouselFigureAdapter;
import com.dorrorel.core.carouselfigure.ICarouselFigureListener;
import com.dorrorel.data.entity.Article;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ArticleVpImageAdapter extends CarouselFigureAdapter<Article> {

    public ArticleVpImageAdapter(FragmentManager fragmentManager, @NotNull ArrayList<Article> dataList, @NotNull ICarouselFigureListener<Article> listener) {
        super(fragmentManager, dataList, listener);
    }
}
