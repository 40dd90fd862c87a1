/*
 * Adapts one list item to the further-action panel's favorite control: isFavorite reports a flag
 * copied from the item's collection state at construction, and a click runs a
 * HomePageFavoriteToggleRunnable at once when the fragment's login check passes, else posts it
 * through the fragment with a delay of 100.
 */
package com.dorrorel.activity.ui.user;

import android.view.View;

import com.dorrorel.activity.ui.base.runnable.UIRunnable;
import com.dorrorel.comp.views.internal.FurtherFavoriteListener;
import com.dorrorel.data.entity.XbbItemInfo;

class HomePageFavoriteListener implements FurtherFavoriteListener {
   boolean favorited;
   final HomePageListFragment fragment;
   final XbbItemInfo info;

   HomePageFavoriteListener(final HomePageListFragment fragmentIn, final XbbItemInfo infoIn) {
      this.fragment=fragmentIn;
      this.info = infoIn;
      favorited=infoIn.getIsCollection();
   }

   @Override
    public void onFavoriteClicked(final View view) {
       UIRunnable uiRunnable=new HomePageFavoriteToggleRunnable(this);
       if (fragment.checkLoginOrPrompt()) uiRunnable.run();
       else fragment.postDelay(uiRunnable, 100);
  }

   @Override
    public boolean isFavorite() {
       return favorited;
  }
}
