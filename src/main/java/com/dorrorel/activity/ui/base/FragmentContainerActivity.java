package com.dorrorel.activity.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.dorrorel.activity.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the screens that their open() helpers start: it shows the fragment named in the
 * intent, with the intent's extras as its arguments.
 */
public class FragmentContainerActivity extends AbsContainerActivity {

    @BindView(R.id.fragment_container)
    FrameLayout mContainer;

    /**
     * Opens the fragment class className with args, animated as anim says.
     */
    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        open(helper, className, FragmentContainerActivity.class, args, anim);
    }

    /**
     * Opens the fragment class className with args for a result under requestCode.
     */
    public static void openForResult(ContextHelper helper, int requestCode, String className, Bundle args, int anim) {
        openForResult(helper, requestCode, className, FragmentContainerActivity.class, args, anim);
    }

    /**
     * Opens the fragment class className with args in the host activity hostClass, for a result
     * under requestCode.
     */
    public static <T extends Activity> void openForResult(ContextHelper helper, int requestCode, String className,
                                                          Class<T> hostClass, Bundle args, int anim) {
        AbsContainerActivity.openForResult(helper, requestCode, className, hostClass, args, anim);
    }

    /**
     * Opens the fragment class className with args for a result under requestCode; anim ActivityAnim.IMAGE_SHARE_TRANSITION grows
     * it out of sharedView.
     */
    public static void openForResult(ContextHelper helper, View sharedView, String className, Bundle args,
                                     int requestCode, int anim) {
        openForResult(helper, sharedView, className, FragmentContainerActivity.class, args, requestCode, anim);
    }

    @Override
    public int getDayTheme() {
        return isSwipeBackEnableSupport() ? R.style.DayThemeBase_Common_Day_NoTranslucent : R.style.DayThemeBase_Common_Day;
    }

    /**
     * The screens have no night styles, so night mode keeps the day ones.
     */
    @Override
    public int getNightTheme() {
        return getDayTheme();
    }
}
