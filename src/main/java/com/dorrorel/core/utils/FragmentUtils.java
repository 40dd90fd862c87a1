/*
 * Sends a fragment's request to start an activity for a result up through nested fragments to the
 * activity, building a path of child indexes along the way. Each level finds the fragment's index
 * in the weak-reference list of its parent fragment, or else of the activity, appends that index,
 * and recurses into the parent.
 */
package com.dorrorel.core.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dorrorel.core.FragmentsListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentUtils {

    /**
     * Implemented by an activity that receives the request together with the finished index path,
     * innermost index first.
     */
    public interface ActivityForResultStarter {
        void startActivityForResultWhileSavingOrigin(int requestCode, Intent data, int[] retainOrigins);
    }

    public static void startActivityForResultWhileSavingOrigin(Fragment fragment, int requestCode, Intent data, int[] retainOrigins) {
        Fragment parentFragment = fragment.getParentFragment();
        List<WeakReference<Fragment>> fragmentRefs = null;
        if (parentFragment instanceof FragmentsListener)
            fragmentRefs = ((FragmentsListener) parentFragment).getFragmentRefs();
        if (fragmentRefs == null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity instanceof FragmentsListener)
                fragmentRefs = ((FragmentsListener) activity).getFragmentRefs();
        }
        if (fragmentRefs != null) {
            int childIndex = findFragmentIndex(fragmentRefs, fragment);
            int[] newRetainOrigin;
            if (retainOrigins == null) {
                newRetainOrigin = new int[1];
            } else {
                newRetainOrigin = new int[retainOrigins.length + 1];
                System.arraycopy(retainOrigins, 0, newRetainOrigin, 0, retainOrigins.length);
            }
            // The new index goes last, so the path reads innermost first. A fragment at index 2
            // under a parent at index 0 yields [2, 0]. A fragment not found in the list
            // contributes -1.
            newRetainOrigin[newRetainOrigin.length - 1] = childIndex;
            if (fragment.getParentFragment() != null)
                FragmentUtils.startActivityForResultWhileSavingOrigin(parentFragment, requestCode, data, newRetainOrigin);
            else if (fragment.getActivity() != null && fragment.getActivity() instanceof ActivityForResultStarter)
                ((ActivityForResultStarter) fragment.getActivity()).startActivityForResultWhileSavingOrigin(requestCode, data, newRetainOrigin);
            else
                fragment.startActivityForResult(data, requestCode);
        } else
            fragment.startActivityForResult(data, requestCode);
    }

    /**
     * Compares by identity. Cleared references return null and never match, and the first match
     * wins.
     */
    private static int findFragmentIndex(List<WeakReference<Fragment>> fragmentRefs, Fragment fragment) {
        for (int i = 0; i < fragmentRefs.size(); i++) {
            if (fragmentRefs.get(i).get() == fragment)
                return i;
        }
        return -1;
    }
}
