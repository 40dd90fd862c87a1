/*
 * Base dialog fragment that starts activities with an animation code and closes itself by
 * dismissing. Each anim-aware start writes the code into the intent's "activity_anim" extra,
 * starts the activity, then applies the matching overridePendingTransition on the host activity.
 * The view-taking overloads use a shared-element scene transition for code 5 on Lollipop and
 * later, and fall back to code 1 otherwise. Tracking name and properties come from an optional
 * extension held by TrackerUtil, and the dialog reports itself as ignored.
 */
package com.dorrorel.core;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;

import com.foolchen.lib.tracker.lifecycle.ITrackerHelper;
import com.foolchen.lib.tracker.lifecycle.ITrackerIgnore;
import com.dorrorel.basic.ui.R;
import com.dorrorel.comp.monitors.tracker.ITrackerHelperExt;
import com.dorrorel.comp.monitors.tracker.TrackerUtil;
import com.dorrorel.comp.navigator.ContextHelper;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 项目中封装的一些基类，只需要继承集成这些Base类即可使用
 * <p>
 * <p>
 */

public class AbsDialogFragment extends AppCompatDialogFragment implements ITrackerHelper, ITrackerIgnore, ContextHelper {

    @Override
    public void startActivity(Intent intent, int anim) {
        // The extra is written before starting so the started activity can read which animation
        // was used. attachTranslateInAnimation must run after startActivity, because
        // overridePendingTransition affects only the transition just requested.
        intent.putExtra("activity_anim", anim);
        startActivity(intent);
        attachTranslateInAnimation(anim);
    }

    @Override
    public void startActivity(Intent intent, View view, int anim) {
        // A request code of -1 means no result is expected, so this acts as a plain start that can
        // still use the scene transition.
        startActivityForResult(intent, view, -1, anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, int anim) {
        intent.putExtra("activity_anim", anim);
        startActivityForResult(intent, requestCode);
        attachTranslateInAnimation(anim);
    }

    @Override
    public void startActivityForResult(Intent intent, View view, int requestCode, int anim) {
        intent.putExtra("activity_anim", anim);
        // Example: anim 2 with a view makes tryAndroidLInTransition return false. The extra is
        // then overwritten to 1, and the three-argument overload starts the activity with the
        // horizontal slide. Anim 5 below Lollipop falls back the same way.
        if (!tryAndroidLInTransition(intent, view, requestCode, anim)) {
            intent.putExtra("activity_anim", 1);
            startActivityForResult(intent, requestCode, 1);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The support library throws IllegalStateException when show is called after the
            // fragment manager has saved its state. It is caught here, and the dialog is then not
            // shown.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void finish() {
        dismiss();
    }

    @Override
    public void finish(int result) {
        // Dismisses exactly like finish(); the result code is not used.
        dismiss();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean tryAndroidLInTransition(Intent intent, View view, int requestCode, int anim) {
        // The view must be non-null for code 5, since its transition name becomes the
        // shared-element name.
        if (anim == 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), view, view.getTransitionName());
            startActivityForResult(intent, requestCode, options.toBundle());
            return true;
        }
        return false;
    }

    public void attachTranslateInAnimation(int anim) {
        // Codes 0 and 5 and any unknown value leave the default transition; 5 is skipped because
        // the scene transition already animates. Code 4 passes 0, 0 to suppress animation. Every
        // other case needs getActivity() to be non-null.
        switch (anim) {
            case 0:
                break;
            case 1:
                getActivity().overridePendingTransition(R.anim.activity_in_translate_horizontal_anim, R.anim.activity_enter_alpha_anim);
                break;
            case 2:
                getActivity().overridePendingTransition(R.anim.activity_in_translate_vertical_anim, R.anim.activity_enter_alpha_anim);
                break;
            case 3:
                getActivity().overridePendingTransition(R.anim.activity_in_alpha_anim, R.anim.activity_enter_alpha_anim);
                break;
            case 4:
                getActivity().overridePendingTransition(0, 0);
                break;
            case 5:
                break;
            case 6:
                getActivity().overridePendingTransition(R.anim.activity_in_translate_horizontal_anim, R.anim.activity_left_exit_translate_horizontal_anim);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public String getTrackName(@NotNull Context context) {
        // Returns null when TrackerUtil holds no extension; otherwise the extension names this
        // dialog, and properties are resolved the same way below.
        ITrackerHelperExt trackerHelperExt = TrackerUtil.INSTANCE.getTrackerHelperExt();
        if (trackerHelperExt != null) {
            return trackerHelperExt.getTrackName(context, this);
        }
        return null;
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(@NotNull Context context) {
        ITrackerHelperExt trackerHelperExt = TrackerUtil.INSTANCE.getTrackerHelperExt();
        if (trackerHelperExt != null) {
            return trackerHelperExt.getTrackProperties(context, this);
        }
        return null;
    }

    @Override
    public boolean isIgnored() {
        // Every instance reports true, unlike AbsFragment, which reports false.
        return true;
    }
}
