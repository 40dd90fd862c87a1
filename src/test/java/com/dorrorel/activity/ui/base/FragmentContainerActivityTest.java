/*
 * Checks that FragmentContainerActivity.open builds an intent which, once the activity is started
 * from it, hosts the fragment class named by that intent along with the given arguments. A dynamic
 * proxy implements ContextHelper: it returns the application as the context and passes started
 * intents to the application, where Robolectric records them. The test then takes the recorded
 * intent, builds the activity from it, and reads the hosted fragment back.
 */
package com.dorrorel.activity.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.Configurator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentContainerActivityTest {

    /**
     * Shows its "title" argument in a plain TextView, so the test can read back what the arguments
     * carried. It is public, static and keeps the default constructor, because a fragment created
     * from its class name needs all three.
     */
    public static class TitleFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getContext());
            // getArguments() is null when the fragment was created without a Bundle, so arguments
            // lost on the way fail the test here.
            view.setText(getArguments().getString("title"));
            return view;
        }
    }

    @Test
    public void showsTheFragmentThatOpenPassesIt() {
        final Application app = RuntimeEnvironment.getApplication();
        Configurator.INSTANCE.withApplication(app).configure();
        // A page that starts activities from the application context.
        ContextHelper helper = (ContextHelper) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ContextHelper.class}, (proxy, method, args) -> {
                    // Any method other than getContext and startActivity does nothing and returns
                    // null.
                    if (method.getName().equals("getContext")) return app;
                    if (method.getName().equals("startActivity")) {
                        // An activity started from a non-activity context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        app.startActivity(((Intent) args[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    return null;
                });
        Bundle args = new Bundle();
        args.putString("title", "hello");

        // The intent reaches the application through the proxy's startActivity.
        FragmentContainerActivity.open(helper, TitleFragment.class.getName(), args, 0);
        // Takes the intent from Robolectric's record of activities the application started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start, postCreate, resume and visible, so the fragment's view
        // exists when get() returns.
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();

        Fragment fragment = activity.getFragment();
        assertTrue(fragment instanceof TitleFragment);
        // getView() is the TextView returned by onCreateView, so its text is the "title" argument.
        assertEquals("hello", ((TextView) fragment.getView()).getText().toString());
    }
}
