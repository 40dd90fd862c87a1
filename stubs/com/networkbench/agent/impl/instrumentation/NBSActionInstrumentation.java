// Stand-in for the NetworkBench agent's user-action hooks: they record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.MenuItem;
import android.view.View;

/**
 * Every hook here is empty, so no click, item, menu or page event is recorded.
 */
public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object owner) {
    }

    public static void onItemClickExit() {
    }

    public static void onMenuItemClickEnter(MenuItem item, Object owner) {
    }

    public static void onMenuItemClickExit() {
    }

    public static void onOptionsItemSelectedEnter(MenuItem item, Object owner) {
    }

    public static void onOptionsItemSelectedExit() {
    }

    public static void onPageSelectedEnter(int position, Object owner) {
    }

    public static void onPageSelectedExit() {
    }
}
