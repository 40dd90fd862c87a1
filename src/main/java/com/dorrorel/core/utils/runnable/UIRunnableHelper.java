package com.dorrorel.core.utils.runnable;

import android.os.Handler;

import java.util.List;

/**
 * 接口可为 {@link android.app.Activity} 和 {@link View}
 */

public interface UIRunnableHelper {

    /**
     * @return List<UIRunnable> 用于集中管理 {@link UIRunnable}
     */
    List<UIRunnable> getRunnables();

    /**
     * @return Handler 在主线程的 Handler 对象
     */
    Handler getMainThreadHandler();

    /**
     * 启动 {@link UIRunnable}
     *
     * @param uiRunnable 接收需要启动的 {@link UIRunnable}，可接收多个
     */
    void post(UIRunnable... uiRunnable);

    /**
     * 同 {@link #post(UIRunnable...)} 只不过接收 List
     *
     * @param uiRunnableList 源被加入新子项
     */
    void post(List<UIRunnable> uiRunnableList);

    /**
     * 把 {@link UIRunnable} 强制推入到主线程。
     * 如果发现 getHandler().post(new Runnable()) 有效，而 getHandler().post(UIRunnable) 无效，
     * 首先请检查是否已经 {@link UIRunnable#setExpired(boolean)} 为 true ，如设置为 true 会导致
     * {@link UIRunnable#run()} 失效；如果要确保此时启用是主线程。请使用 {@link #forcePost(UIRunnable)}
     *
     * @param uiRunnable 待执行的对象
     */
    void forcePost(UIRunnable uiRunnable);

    /**
     * post {@link UIRunnable}，支持延迟
     * @param uiRunnable 接收需要启动的 {@link UIRunnable}
     * @param delayMillis 如果大于 0 ，则启用延迟；如果小于等于0，无延迟
     */
    void postDelay(final UIRunnable uiRunnable, long delayMillis);

    /**
     * 移除任务
     */
    void removeUIRunnable(UIRunnable uiRunnable);
}
