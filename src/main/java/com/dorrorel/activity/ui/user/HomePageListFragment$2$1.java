package com.dorrorel.activity.ui.user;

import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;

class HomePageListFragment$2$1 extends UIRunnableImpl {
    final  HomePageListFragment$2 outer;

   HomePageListFragment$2$1(final HomePageListFragment$2 outerClass) {
       outer = outerClass;
    }

   @Override
    public void uiRun() {
       // Does nothing unless logged in, so a delayed run after a skipped login is dropped.
       if (outer.fragment.isLoggedIn()) {
           outer.fragment.trackEvent(outer.favorited ? "cancel_favorite" : "favorite");
           outer.fragment.furtherActionView.close();
           // Requests the opposite of the snapshot: favorited true sends false.
           outer.fragment.getPresenter().collect(outer.info,  !outer.favorited);
       }
  }
}
