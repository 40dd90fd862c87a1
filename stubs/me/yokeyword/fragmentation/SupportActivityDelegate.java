// Stand-in for Fragmentation's SupportActivityDelegate: loads and shows an activity's fragments.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentActivity;

public class SupportActivityDelegate {

    private final FragmentActivity activity;

    SupportActivityDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        Transactions.loadMultipleRoot(activity.getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    /**
     * Adds the root without a back-stack entry, unlike Fragmentation, which puts the root on the
     * back stack by default.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Transactions.loadRoot(activity.getSupportFragmentManager(), containerId, toFragment);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Transactions.showHide(activity.getSupportFragmentManager(), showFragment, hideFragment);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public ISupportFragment getTopFragment() {
        return Transactions.top(activity.getSupportFragmentManager());
    }
}
