package com.dorrorel.core.utils.runnable;

/**
 * A Runnable for the main thread that carries an expired flag, a force flag and a delay.
 * pauseDelay() shortens that delay by the time already waited.
 */
public interface UIRunnable extends Runnable{

    /**
     * 是否已经运行
     */
    boolean isExpired();

    /**
     * 标记是否已经过时
     */
    void setExpired(boolean has);

    /**
     * 在 {@link #run()} 中回调的 UI 线程
     * 注意：在 {@link #uiRun()} 中调用 {@link #setExpired(boolean)} 无效
     */
    void uiRun();

    /**
     * 是否延迟
     */
    boolean isDelay();

    /**
     * 延迟的时间，默认为 0 ，无延迟
     */
    long getDelayMillis();

    /**
     * 设置延迟时间。设置时间大于0时，isDelay 返回 true
     * @param delayMillis 如果大于 0 ，则启用延迟；如果小于等于0，无延迟
     */
    void setDelayMillis(long delayMillis);

    /**
     * 如果{@link Handler} 支持 post，即使已经 {@link #setExpired(boolean)} 为 true ，但依旧处于运行状态
     * {@link #run()} 同样有效
     * @param force 是否启用强制
     */
    void setForce(boolean force);

    /**
     * 当前 {@link UIRunnable} 是否有强制
     */
    boolean isForce();

    /**
     * 暂停延迟，如果有延迟，则从剩余延迟时间中扣除已经过去的时间
     */
    void pauseDelay();
}
