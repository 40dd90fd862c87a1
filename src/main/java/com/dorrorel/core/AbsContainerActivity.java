/*
 * Hosts a single fragment whose class name and arguments arrive in the launching intent. The
 * static open helpers build an intent for a given container activity class, store the fragment
 * class name under KEY_CLASS_NAME, copy in the caller's arguments and start it through the
 * ContextHelper with an animation code. onCreate sets the content to getLayoutId, then adds the
 * fragment into getContainerId unless one is already there. Subclasses can change the layout,
 * container id, class-name source or arguments by overriding the matching methods.
 */
package com.dorrorel.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.utils.ActivityUtils;

/**
 * 容器类Activity，它会自动把 {@link #getLayoutId()} 和 {@link #getContainerId()} 设置容器,
 * 子类只要直接定义 Fragment就OK了
 */
public abstract class AbsContainerActivity extends AbsActivity {
    /**
     * Intent extra key for the fragment class name; because all extras become the fragment's
     * arguments by default, the fragment receives this key too.
     */
    protected static final String KEY_CLASS_NAME = "class_name";

    public static <T extends Activity> void open(ContextHelper contextHelper,
                                                 String className, Class<T> containerActivityClazz,
                                                 Bundle args, int anim) {
        Intent intent = createIntent(contextHelper, className, containerActivityClazz, args);
        contextHelper.startActivity(intent, anim);
    }

    public static <T extends Activity> void openForResult(ContextHelper contextHelper,
                                                          View sharedView, String className,
                                                          Class<T> containerActivityClazz,
                                                          Bundle args, int requestCode, int anim) {
        Intent intent = createIntent(contextHelper, className, containerActivityClazz, args);
        // The shared view allows the scene transition when anim is 5; otherwise AbsActivity falls
        // back to a normal start.
        contextHelper.startActivityForResult(intent, sharedView, requestCode, anim);
    }

    public static <T extends Activity> void openForResult(ContextHelper contextHelper,
                                                          int requestCode, String className,
                                                          Class<T> containerActivityClazz,
                                                          Bundle args, int anim) {
        // Builds the same intent as createIntent but starts it without a shared view.
        Intent intent = new Intent(contextHelper.getContext(), containerActivityClazz);
        intent.putExtra(KEY_CLASS_NAME, className);
        if (null != args) {
            intent.putExtras(args);
        }
        contextHelper.startActivityForResult(intent, requestCode, anim);
    }

    protected static <T extends Activity> Intent createIntent(ContextHelper contextHelper,
                                                              String className,
                                                              Class<T> containerActivityClazz,
                                                              Bundle args) {
        Intent intent = new Intent(contextHelper.getContext(), containerActivityClazz);
        intent.putExtra(KEY_CLASS_NAME, className);
        if (null != args) {
            intent.putExtras(args);
        }
        return intent;
    }

    private FrameLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content is set after super.onCreate; container is used only by setBackgroundGrey and
        // stays null if the layout lacks the id.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        container = findViewById(getContainerId());

        // Add the fragment to this container
        Intent intent = getIntent();
        String className = getClassName(intent);
        Bundle args = buildArguments(intent);
        FragmentManager fm = getSupportFragmentManager();

        // After recreation the FragmentManager has already restored the fragment into the
        // container, so a new one is made only on first start and is never added twice.
        Fragment fragment = fm.findFragmentById(getContainerId());
        if (null == fragment) {
            // add the fragment
            fragment = Fragment.instantiate(this, className, args);
        }

        // A restored fragment is already added and is left alone.
        if (!fragment.isAdded()) {
            ActivityUtils.addFragmentToActivity(fm, fragment, getContainerId());
        }

    }

    /**
     * 获取Fragment的类名，默认由Intent中取出，重写该方法可以改变取值方式
     * @param intent
     * @return Fragment的类名
     */
    public String getClassName(Intent intent) {
        return intent.getStringExtra(KEY_CLASS_NAME);
    }

    /**
     * 构建Fragment的参数，默认传递全部Intent的extras
     * @param intent
     * @return Fragment的参数
     */
    protected Bundle buildArguments(Intent intent) {
        return intent.getExtras();
    }

    /**
     * Returns null until onCreate has added the fragment.
     */
    public Fragment getFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(getContainerId());
        return fragment;
    }

    @Override
    public boolean isIgnored() {
        // Reports true, unlike AbsActivity, so this container is marked as ignored for tracking.
        return true;
    }

    public void setBackgroundGrey() {
        // Depends on container having been found in onCreate.
        container.setBackgroundColor(ThemeUtil.getColor(getContext(), com.dorrorel.basic.ui.R.attr.color_background_secondary_normal, com.dorrorel.basic.ui.R.color.color_background_secondary_normal));
    }

    @LayoutRes
    protected int getLayoutId() {
        return com.dorrorel.basic.ui.R.layout.basicui_abs_container_activity;
    }

    @IdRes
    protected int getContainerId() {
        return com.dorrorel.basic.ui.R.id.fragment_container;
    }

}
