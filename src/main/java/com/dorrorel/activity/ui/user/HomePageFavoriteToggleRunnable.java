/*
 * Flips a home page item's favorite state for a logged-in user: it records the event named by the
 * old state, closes the actions view and sends the inverted flag to the presenter.
 */
package com.dorrorel.activity.ui.user;

import com.dorrorel.activity.ui.base.runnable.UIRunnableImpl;

class HomePageFavoriteToggleRunnable extends UIRunnableImpl {
    final  HomePageFavoriteListener listener;

   HomePageFavoriteToggleRunnable(final HomePageFavoriteListener listenerIn) {
       listener = listenerIn;
    }

   @Override
    public void uiRun() {
       if (listener.fragment.isLoggedIn()) {
           listener.fragment.trackEvent(listener.favorited ? "cancel_favorite" : "favorite");
           listener.fragment.furtherActionView.close();
           listener.fragment.getPresenter().collect(listener.info,  !listener.favorited);
       }
  }
}
