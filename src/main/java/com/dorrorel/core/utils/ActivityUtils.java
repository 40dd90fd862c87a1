/*
 * Helpers for fragment transactions, for finding the Activity behind a View, and for launching
 * activities with shared-element transitions. The launch path pairs views with the literals name0,
 * name1 and so on, in order. putTransitionNames writes the same list under KEY_NAMES, and
 * startActivityWithTransition sets KEY_HAS_TRANSITIONS before starting. The started screen reads
 * these extras with hasTransitions and getTransitionNames, and setTransitionNames gives the names
 * back to its own views by index, so the view order must match on both sides.
 */
package com.dorrorel.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {

    /**
     * Extras key whose true value marks a launch made through startActivityWithTransition.
     */
    public static final String KEY_HAS_TRANSITIONS = "has_transitions";

    /**
     * Extras key for the ordered transition-name list written by putTransitionNames.
     */
    public static final String KEY_NAMES = "names";


    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId){
       addFragmentToActivity(fragmentManager, fragment, frameId, null);
    }

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId
            , String tag){
        // Passing no old fragment means nothing is hidden.
        addFragmentAndHideOldToActivity(fragmentManager, fragment, frameId, tag, null);
    }

    public static void addFragmentAndHideOldToActivity(@NonNull FragmentManager fragmentManager,
                                                        @NonNull Fragment fragment, int frameId
            , String tag, Fragment oldFragment){
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // FragmentManager throws when a fragment is added twice, so an already added fragment is
        // skipped here. Such a fragment is also not shown again by this method.
        if (!fragment.isAdded()) { // 先判断是否被add过
            if(tag != null){
                transaction.add(frameId, fragment, tag);
            } else {
                transaction.add(frameId, fragment);
            }
        }

        // 隐藏当前的fragment，显示下一个
        if (oldFragment != null){
            transaction.hide(oldFragment);
        }

        // commitAllowingStateLoss does not throw after the host has saved its state, but the
        // change can be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void showFragmentAndHideOldToActivity(@NonNull FragmentManager fragmentManager,
                                                        @NonNull Fragment show, @Nullable Fragment hide){
        // Calling show and then hide on one fragment in the same transaction would leave it
        // hidden, so identical arguments do nothing.
        if (show == hide){
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(show);

        if (hide != null){
            transaction.hide(hide);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void replaceFragmentInActivity(@NonNull FragmentManager fragmentManager,
                                                 @NonNull Fragment fragment, int frameId, String tag){
        // An identity check against the fragment now in the container skips a replace that would
        // change nothing.
        Fragment fragmentOfManager = fragmentManager.findFragmentById(frameId);

        if (fragmentOfManager == fragment){
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (tag == null){
            transaction.replace(frameId, fragment);
        } else {
            transaction.replace(frameId, fragment, tag);
        }
        // Unlike the other helpers here, a plain commit throws IllegalStateException if it runs
        // after the host's state is saved.
        transaction.commit();
    }

    public static @Nullable Fragment findFragment(@NonNull FragmentManager fragmentManager, int resId) {
        return fragmentManager.findFragmentById(resId);
    }

    /**
     * Tries the view's own context first, then each ancestor View in turn. A root whose parent is
     * not a View ends the walk with null.
     */
    @Nullable
    public static Activity tryGetActivity(View v){
        if (v == null){
            return null;
        }

        Activity activity = findActivity(v.getContext());
        if (activity != null){
            return activity;
        }

        ViewParent viewParent = v.getParent();
        if (viewParent instanceof View){
            return tryGetActivity((View) viewParent);
        }

        return null;
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity appears. A context
     * that is not a wrapper, or a null base, gives null.
     */
    @Nullable
    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper)context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Uses the single-view form of makeSceneTransitionAnimation, and its name name0 matches the
     * first entry putTransitionNames writes. The Intent is built from context, while the animation
     * is built from activity.
     */
    public static void startActivity(Context context, AppCompatActivity activity, Class targetActivityClass,
                                     Bundle bundle, View transitionView){
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, transitionView, "name0");

        startActivityWithTransition(context, targetActivityClass, putTransitionNames(bundle, 1), options);
    }

    /**
     * The count passed to putTransitionNames equals the number of pairs, which keeps the name list
     * aligned with the views. The three- and four-view overloads follow the same pattern.
     */
    public static void startActivity(Context context, AppCompatActivity activity, Class targetActivityClass,
                                     Bundle bundle, View transitionView1, View transitionView2){
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, Pair.create(transitionView1, "name0"), Pair.create(transitionView2, "name1"));

        startActivityWithTransition(context, targetActivityClass, putTransitionNames(bundle, 2), options);
    }

    public static void startActivity(Context context, AppCompatActivity activity, Class targetActivityClass,
                                     Bundle bundle, View transitionView1, View transitionView2, View transitionView3){
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, Pair.create(transitionView1, "name0"), Pair.create(transitionView2, "name1"),
                Pair.create(transitionView3, "name2"));

        startActivityWithTransition(context, targetActivityClass, putTransitionNames(bundle, 3), options);
    }

    public static void startActivity(Context context, AppCompatActivity activity, Class targetActivityClass, Bundle bundle,
                                     View transitionView1, View transitionView2, View transitionView3, View transitionView4){
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, Pair.create(transitionView1, "name0"), Pair.create(transitionView2, "name1"),
                Pair.create(transitionView3, "name2"), Pair.create(transitionView4, "name3"));

        startActivityWithTransition(context, targetActivityClass, putTransitionNames(bundle, 4), options);
    }

    /**
     * Returns null for a null bundle or when no list is stored.
     */
    public static @Nullable List<String> getTransitionNames(@Nullable Bundle bundle){
        if (bundle == null){
            return null;
        }

        return bundle.getStringArrayList(KEY_NAMES);
    }

    /**
     * Assigns names by index over the shorter of the two lists: three names and two views set
     * name0 and name1 and leave name2 unused. A missing bundle, list or view array does nothing.
     */
    public static void setTransitionNames(@Nullable Bundle bundle, @Nullable View... views){
        List<String> names = getTransitionNames(bundle);
        if (names == null || views == null){
            return;
        }

        int nameSize = names.size();
        int viewSize = views.length;
        for (int i = 0, size = Math.min(nameSize, viewSize); i < size; i++){
            ViewCompat.setTransitionName(views[i], names.get(i));
        }
    }

    /**
     * The bundle must be non-null, and a missing key reads as false.
     */
    public static boolean hasTransitions(Bundle bundle){
        return bundle.getBoolean(ActivityUtils.KEY_HAS_TRANSITIONS);
    }

    private static void startActivityWithTransition(Context context, Class targetActivityClass, Bundle bundle,
                                                   ActivityOptionsCompat options){
        // Writes into the bundle returned by putTransitionNames. When the caller passed a bundle,
        // this is the caller's own, so that Bundle gains both keys.
        bundle.putBoolean(KEY_HAS_TRANSITIONS, true);

        Intent intent = new Intent(context, targetActivityClass);
        intent.putExtras(bundle);

        ContextCompat.startActivity(context, intent, options.toBundle());
    }

    /**
     * For size 3 the list is name0, name1, name2, the same literals the startActivity overloads
     * pair with views. A null bundle is replaced by a new one.
     */
    private static Bundle putTransitionNames(@Nullable Bundle bundle, int size){
        Bundle bundleOfResult;
        if (bundle == null){
            bundleOfResult = new Bundle();
        } else {
            bundleOfResult = bundle;
        }

        ArrayList<String> names = new ArrayList<>(size);

        for (int i = 0; i < size; i++){
            names.add("name" + i);
        }
        bundleOfResult.putStringArrayList(KEY_NAMES, names);
        return bundleOfResult;
    }

}
