package com.dorrorel.activity.ui.cars.pub;

import com.dorrorel.activity.ui.pub.AbsGalleryFragment;

import nucleus5.presenter.Presenter;

/**
 * The car pictures' galleries: the shared gallery page (pictures in a pager, loading more at the end).
 */
public abstract class AbsCarGalleryFragment<PresenterType extends Presenter<?>> extends AbsGalleryFragment<PresenterType> {
}
