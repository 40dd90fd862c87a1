/*
 * Hosts one fragment, named in the launching intent, inside a DrawerLayout whose end-side drawer
 * slides in right after creation; closing the drawer finishes the activity. open and openForResult
 * put the fragment class name and any caller extras into the intent, and onCreate instantiates the
 * fragment with all of those extras as its arguments. The fragment is told once, through
 * DrawerHelper, that the drawer is open. Back presses, taps on the edge view and SlideEvent all
 * close the drawer, and closeAll also posts SlideEvent so slide activities registered on the
 * EventBus close too. A static map lets callers park Bundles under any key.
 */
package com.dorrorel.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ui.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.DrawerHelper;
import com.dorrorel.core.utils.ActivityUtils;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("deprecation")
@NBSInstrumented
public abstract class AbsSlideActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Boolean extra; when true, onCreate makes the drawer scrim transparent.
     */
    public static final String KEY_SUB = "sub";
    /**
     * Extra holding the fully qualified class name passed to Fragment.instantiate.
     */
    protected static final String KEY_CLASS_NAME = "class_name";
    /**
     * Static, so entries outlive any one activity and stay until remove or clear is called.
     */
    private static final Map<Object, Bundle> savedBundles = new HashMap<>();
    private DrawerLayout drawerLayout;
    private View mask;
    private View container;
    /**
     * Lets notifyDrawerOpened call the fragment's onDrawerOpened at most once per instance,
     * although the drawer listener and the delayed check can both reach it.
     */
    private boolean drawerOpenNotified;

    /**
     * The caller's extras are merged after KEY_CLASS_NAME, so a bundle that also holds
     * "class_name" replaces the requested fragment class.
     */
    public static <T extends Activity> void open(ContextHelper contextHelper, String className, Class<T> clazz, @Nullable Bundle bundle) {
        Intent intent = new Intent(contextHelper.getContext(), clazz);
        intent.putExtra(KEY_CLASS_NAME, className);

        if (null != bundle) {
            intent.putExtras(bundle);
        }

        contextHelper.startActivity(intent, 4);
    }

    public static <T extends Activity> void openForResult(ContextHelper contextHelper, String className,
                                                          Class<T> clazz, int requestCode, @Nullable Bundle bundle) {
        Intent intent = new Intent(contextHelper.getContext(), clazz);
        intent.putExtra(KEY_CLASS_NAME, className);

        if (null != bundle) {
            intent.putExtras(bundle);
        }

        contextHelper.startActivityForResult(intent, requestCode, 4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSwipeBackEnableSupport(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basicui_abs_slide_activity);
        drawerLayout = findViewById(R.id.drawer_layout);

        mask = findViewById(R.id.mask);
        container = findViewById(R.id.view_container);
        // Sizes the container to the full screen width and match-parent height (-1), creating
        // match-parent params when the view has none.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (null == params) params = new ViewGroup.LayoutParams(-1, -1);
        params.width = ContextExtensionKt.getScreenWidth(this);
        params.height = -1;
        container.setLayoutParams(params);

        Intent intent = getIntent();
        String className = intent.getStringExtra(KEY_CLASS_NAME);
        Bundle bundle = intent.getExtras();
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of being instantiated a second time.
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        if (null == fragment) fragment = Fragment.instantiate(this, className, bundle);
        if (!fragment.isAdded()) ActivityUtils.addFragmentToActivity(fm, fragment, R.id.fragment_container);

        boolean sub = null != intent && null != intent.getExtras() && intent.getExtras().getBoolean(KEY_SUB, false);
        if (sub) drawerLayout.setScrimColor(Color.TRANSPARENT);

        // Every close path (back, edge tap, SlideEvent) goes through closeDrawer, so it ends up
        // here and finishes the activity.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                finish();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                notifyDrawerOpened();
            }
        });

        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                drawerLayout.openDrawer(Gravity.END, true);
            }
        });

        // Fallback for the open notification: if the drawer is open 400 ms later, the fragment is
        // notified even when onDrawerOpened was not delivered.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    notifyDrawerOpened();
                }
            }
        }, 400);

        findViewById(R.id.view_edge).setOnClickListener(this);
    }

    /**
     * The activity is registered only from onPause until the next onResume or onDestroy, so a
     * SlideEvent reaches slide activities lying beneath the foreground one, not the resumed
     * sender.
     */
    @Override
    public void onResume() {
        super.onResume();
        unregisterFromEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterFromEventBus();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The mask is otherwise hidden only in notifyDrawerOpened, so it is hidden here directly
        // after a restore.
        mask.setVisibility(View.GONE);
        Log.d("SlideActivity", "onRestoreInstanceState() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    protected DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    protected View getMask() {
        return mask;
    }

    protected View getContainer() {
        return container;
    }

    public void close() {
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * The event is posted before this drawer closes; since this instance is resumed and
     * unregistered, only paused slide activities react to it.
     */
    public void closeAll() {
        EventBus.getDefault().post(new SlideEvent());
        close();
    }

    @Override
    public void onBackPressedSupport() {
        // With the drawer open, back only starts closing it and onDrawerClosed finishes the
        // activity; the default handling runs only when the drawer is already closed.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            close();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlideReceived(SlideEvent event) {
        close();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.view_edge) {
            closeAll();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    protected Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void unregisterFromEventBus() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * The mask is hidden on every call, but the fragment is notified only on the first.
     */
    private void notifyDrawerOpened() {
        mask.setVisibility(View.GONE);

        if (!drawerOpenNotified) {
            Fragment fragment = getFragment();
            if (fragment instanceof DrawerHelper) {
                ((DrawerHelper) fragment).onDrawerOpened();
            }
            drawerOpenNotified = true;
        }
    }

    /**
     * Keys are compared with equals and hashCode; a second put under the same key replaces the
     * earlier Bundle, and get returns null for a key never stored.
     */
    public static void put(Object obj, Bundle bundle) {
        savedBundles.put(obj, bundle);
    }

    public static Bundle get(Object obj) {
        return savedBundles.get(obj);
    }

    public static void remove(Object obj) {
        savedBundles.remove(obj);
    }

    public static void clear() {
        savedBundles.clear();
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    /**
     * Empty marker; receiving one makes a registered slide activity close its drawer.
     */
    public static class SlideEvent {
    }
}
