/*
 * Fixes the carousel adapter to BaseFeedEntity items, adding nothing to the base behaviour.
 */
package com.dorrorel.core.carouselfigure

import android.support.v4.app.FragmentManager

import com.dorrorel.data.entity.BaseFeedEntity

class CommonCarouselFigureAdapter(fm: FragmentManager?,
                                  data: List<BaseFeedEntity>,
                                  listener: ICarouselFigureListener<BaseFeedEntity>)
    : CarouselFigureAdapter<BaseFeedEntity>(fm, data, listener)
