/*
 * Static helpers that drive UIRunnable tasks through a UIRunnableHelper, which supplies both a
 * shared task list and a main-thread Handler. post and postDelay add tasks to that list and hand
 * them to the Handler; pausePost shrinks each task's remaining delay and pulls non-forced tasks
 * off the Handler, and resumePost reposts every task in the list that has not expired. The list
 * outlives the Handler queue, so pausePost is meant to come before resumePost for delays to
 * continue from where they stopped.
 */
package com.dorrorel.core.utils.runnable;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 工具类
 */

public class UIRunnableUtil {

    /**
     * 继续执行任务
     *
     * @param helper
     * <p/>
     * <pre>
     * @Override
     * public void onResume() {
     *     super.onResume();
     *     UIRunnableUtil.resumePost(this);
     * }
     * </pre>
     */
    public static void resumePost(UIRunnableHelper helper) {
        final List<UIRunnable> runnableList = helper.getRunnables();
        if (runnableList == null || runnableList.isEmpty()) {
            return;
        }

        postAll(helper, runnableList);
    }

    /**
     * 暂停执行任务
     *
     * @param helper
     * <p/>
     * <pre>
     * @Override
     * public void onPause() {
     *     super.onPause();
     *     UIRunnableUtil.pausePost(this);
     * }
     * </pre>
     */
    public static void pausePost(UIRunnableHelper helper) {
        final List<UIRunnable> runnableList = helper.getRunnables();
        if (runnableList == null || runnableList.isEmpty()) {
            return;
        }

        pauseAll(helper.getMainThreadHandler(), runnableList);
    }

    /**
     * 启动 {@link UIRunnable}
     *
     * @param runnables 待执行的对象
     */
    public static void post(UIRunnableHelper helper, UIRunnable... runnables) {
        final List<UIRunnable> runnableList = new ArrayList<>(Arrays.asList(runnables));
        post(helper, runnableList);
    }

    /**
     * 启动 {@link UIRunnable}
     *
     * @param runnableList 待执行的对象
     */
    public static void post(UIRunnableHelper helper, List<UIRunnable> runnableList) {
        if (runnableList == null || runnableList.isEmpty()) {
            return;
        }

        // New tasks join the shared list and then the whole list is posted, so every unexpired
        // task already in the list is handed to the Handler again, not only the new ones.
        helper.getRunnables().addAll(runnableList);
        postAll(helper, helper.getRunnables());
    }

    /**
     * post {@link UIRunnable}，支持延迟
     *
     * @param uiRunnable
     */
    public static void postDelay(UIRunnableHelper helper, final UIRunnable uiRunnable, long delayMillis) {
        if (uiRunnable == null) {
            return;
        }

        // Setting the delay also stamps its start time, which pauseDelay later uses to work out
        // how much delay is left.
        uiRunnable.setDelayMillis(delayMillis);

        helper.getRunnables().add(uiRunnable);
        Handler handler = helper.getMainThreadHandler();
        handler.postDelayed(uiRunnable, delayMillis);
    }

    public static void remove(UIRunnableHelper helper, UIRunnable runnable) {
        helper.getRunnables().remove(runnable);
        helper.getMainThreadHandler().removeCallbacks(runnable);
    }

    public static void clear(UIRunnableHelper helper) {
        // A null token drops every callback and message on the Handler, but the shared list is
        // left as it is, so a later resumePost posts its unexpired tasks again.
        helper.getMainThreadHandler().removeCallbacksAndMessages(null);
    }

    /**
     * 移除不必要的对象
     */
    private static void removeExpired(@NonNull List<UIRunnable> runnableList) {
        Iterator<UIRunnable> iterator = runnableList.iterator();

        while (iterator.hasNext()) {
            UIRunnable uiRunnable = iterator.next();
            if (uiRunnable == null || uiRunnable.isExpired()) { iterator.remove(); }
        }
    }

    private static void postAll(UIRunnableHelper helper, List<UIRunnable> runnableList) {
        // Null and expired entries are removed from the list in place, forced ones included, so
        // only tasks not yet marked expired stay and get posted.
        removeExpired(runnableList);

        for (int i = 0, size = runnableList.size(); i < size; i++) {
            final UIRunnable uiRunnable = runnableList.get(i);
            if (uiRunnable == null) {
                continue;
            }

            final Handler handler = helper.getMainThreadHandler();

            // A task paused with 300 ms of delay left is reposted for those 300 ms; one whose
            // delay fell to 0 is posted at once.
            if (uiRunnable.isDelay()) { // 是否延时执行
                handler.postDelayed(uiRunnable, uiRunnable.getDelayMillis());
            } else {
                handler.post(uiRunnable);
            }
        }
    }

    private static void pauseAll(Handler handler, @NonNull List<UIRunnable> runnableList) {
        for (UIRunnable uiRunnable : runnableList) {
            if (uiRunnable == null) {
                continue;
            }

            // Remaining delay is reduced for forced tasks too, even though they stay queued on the
            // Handler.
            uiRunnable.pauseDelay();

            if (!uiRunnable.isForce()) { // 未启用强制时移除
                handler.removeCallbacks(uiRunnable);
            }
        }
    }
}
