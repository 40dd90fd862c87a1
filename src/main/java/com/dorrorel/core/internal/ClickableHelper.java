/*
 * Contract for switching off input on a view, a menu item or a recycler adapter, where the adapter
 * overload accepts null.
 */
package com.dorrorel.core.internal;

import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;

import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

/**
 * 控制可点击性
 */
public interface ClickableHelper {

    void touch(View view);     //防多次点击，不能取消状态，因为是拦截用

    void click(View view);

    void click(MenuItem item);

    void click(@Nullable SmartRecyclerAdapter adapter);

}
