// Part of the Fragmentation stand-in: the fragment transactions behind start, pop, root loading and show/hide.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

final class Transactions {

    static final String ARG_CONTAINER = "fragmentation_arg_container";
    static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    static final String ARG_RESULT_SOURCE = "fragmentation_arg_result_source";

    private Transactions() {
    }

    static Bundle arguments(Fragment fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        return arguments;
    }

    static String tag(Fragment fragment) {
        return fragment.getClass().getName();
    }

    /** Adds each fragment to the container, showing only the one at showPosition. */
    static void loadMultipleRoot(FragmentManager manager, int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = (Fragment) fragments[i];
            arguments(fragment).putInt(ARG_CONTAINER, containerId);
            transaction.add(containerId, fragment, tag(fragment) + "#" + i);
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    static void loadRoot(FragmentManager manager, int containerId, ISupportFragment root) {
        Fragment fragment = (Fragment) root;
        arguments(fragment).putInt(ARG_CONTAINER, containerId);
        // The library puts a root fragment on the back stack by default; this stub adds it with no
        // back-stack entry.
        manager.beginTransaction().add(containerId, fragment, tag(fragment)).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /** Shows one fragment and hides the other (or, with none given, every other fragment of the manager). */
    static void showHide(FragmentManager manager, ISupportFragment show, ISupportFragment hide) {
        if (show == hide) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction().show((Fragment) show);
        if (hide != null) {
            transaction.hide((Fragment) hide);
        } else {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment != null && fragment != show && fragment instanceof ISupportFragment) {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /** The last fragment of the manager that is added and shown, or null. */
    static ISupportFragment top(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }

    static <T extends ISupportFragment> T find(FragmentManager manager, Class<T> type) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Opens `to` over `from` in from's container, kept on the back stack. SINGLETOP reuses a top
     * fragment of the same class, SINGLETASK pops back to an earlier one of the same class.
     */
    static void start(FragmentManager manager, Fragment from, ISupportFragment to, int requestCode, int launchMode) {
        Fragment target = (Fragment) to;
        if (launchMode == ISupportFragment.SINGLETOP && from != null && from.getClass() == target.getClass()) {
            // The library passes the new fragment's arguments to the reused fragment through
            // onNewBundle; this stub drops them, and for SINGLETASK as well.
            return;
        }
        if (launchMode == ISupportFragment.SINGLETASK) {
            ISupportFragment existing = find(manager, to.getClass());
            if (existing != null) {
                manager.popBackStackImmediate(tag((Fragment) existing), 0);
                return;
            }
        }
        int containerId = containerOf(from);
        Bundle arguments = arguments(target);
        arguments.putInt(ARG_CONTAINER, containerId);
        if (requestCode != 0 && from != null) {
            arguments.putInt(ARG_REQUEST_CODE, requestCode);
            Bundle source = new Bundle();
            manager.putFragment(source, ARG_RESULT_SOURCE, from);
            arguments.putBundle(ARG_RESULT_SOURCE, source);
        }
        FragmentTransaction transaction = manager.beginTransaction().add(containerId, target, tag(target));
        if (from != null) {
            transaction.hide(from);
        }
        // The library runs enter and exit animations for a start; this stub commits without any.
        transaction.addToBackStack(tag(target)).commitAllowingStateLoss();
    }

    /** Opens `to` in place of `from`, which is removed. */
    static void startWithPop(FragmentManager manager, Fragment from, ISupportFragment to) {
        Fragment target = (Fragment) to;
        int containerId = containerOf(from);
        arguments(target).putInt(ARG_CONTAINER, containerId);
        manager.beginTransaction().remove(from).add(containerId, target, tag(target)).commitAllowingStateLoss();
    }

    static int containerOf(Fragment fragment) {
        if (fragment == null) {
            return 0;
        }
        Bundle arguments = fragment.getArguments();
        if (arguments != null && arguments.containsKey(ARG_CONTAINER)) {
            return arguments.getInt(ARG_CONTAINER);
        }
        return fragment.getId();
    }

    /** Hands a popped fragment's result to the fragment that started it for one. */
    static void deliverResult(Fragment popped, int resultCode, Bundle data) {
        Bundle arguments = popped.getArguments();
        FragmentManager manager = popped.getFragmentManager();
        if (arguments == null || manager == null || !arguments.containsKey(ARG_REQUEST_CODE)) {
            return;
        }
        int requestCode = arguments.getInt(ARG_REQUEST_CODE);
        Bundle source = arguments.getBundle(ARG_RESULT_SOURCE);
        arguments.remove(ARG_REQUEST_CODE);
        Fragment from = source == null ? null : manager.getFragment(source, ARG_RESULT_SOURCE);
        if (from instanceof ISupportFragment) {
            ((ISupportFragment) from).onFragmentResult(requestCode, resultCode, data);
        }
    }

    /** Offers a back press to the shown fragments, innermost first. */
    static boolean dispatchBack(FragmentManager manager) {
        ISupportFragment top = top(manager);
        if (top == null) {
            return false;
        }
        Fragment fragment = (Fragment) top;
        if (fragment.isAdded() && dispatchBack(fragment.getChildFragmentManager())) {
            return true;
        }
        if (top.onBackPressedSupport()) {
            return true;
        }
        if (fragment.getParentFragment() != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
