// Stand-in for Fragmentation's SupportFragmentDelegate: starts and shows child fragments of a fragment.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class SupportFragmentDelegate {

    private final Fragment fragment;

    SupportFragmentDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    private FragmentManager childManager() {
        return fragment.getChildFragmentManager();
    }

    private Fragment topChild() {
        return (Fragment) Transactions.top(childManager());
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        Transactions.loadMultipleRoot(childManager(), containerId, showPosition, toFragments);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Transactions.loadRoot(childManager(), containerId, toFragment);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Transactions.showHide(childManager(), showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        Transactions.start(fragment.getFragmentManager(), fragment, toFragment, 0, launchMode);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Transactions.start(fragment.getFragmentManager(), fragment, toFragment, requestCode, ISupportFragment.STANDARD);
    }

    public void startWithPop(ISupportFragment toFragment) {
        Transactions.startWithPop(fragment.getFragmentManager(), fragment, toFragment);
    }

    /** Opens a fragment over the top child fragment, in the child's container. */
    public void startChild(ISupportFragment toFragment) {
        startChild(toFragment, ISupportFragment.STANDARD);
    }

    public void startChild(ISupportFragment toFragment, int launchMode) {
        Transactions.start(childManager(), topChild(), toFragment, 0, launchMode);
    }

    public void startChildForResult(ISupportFragment toFragment, int requestCode) {
        Transactions.start(childManager(), topChild(), toFragment, requestCode, ISupportFragment.STANDARD);
    }

    public void startChildWithPop(ISupportFragment toFragment) {
        Fragment top = topChild();
        if (top == null) {
            startChild(toFragment);
        } else {
            Transactions.startWithPop(childManager(), top, toFragment);
        }
    }

    public void pop() {
        FragmentManager manager = fragment.getFragmentManager();
        if (manager != null) {
            manager.popBackStack();
        }
    }
}
