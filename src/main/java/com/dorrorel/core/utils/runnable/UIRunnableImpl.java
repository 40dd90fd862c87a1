/*
 * Base class for UI tasks that keeps the expired, force and delay state read by UIRunnableUtil.
 * run() calls uiRun() only when the task is not expired or is forced, then marks it expired, so
 * posting the same object again does nothing unless force is set.
 */
package com.dorrorel.core.utils.runnable;

public abstract class UIRunnableImpl implements UIRunnable {
    private boolean expired;
    private long delayMillis;
    private long delayStartTime;
    private boolean force;

    private String tag;
    public void setTag(String tag){
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public final void run() {
        if (!isExpired() || isForce()) {
            uiRun();
            setExpired(true); // 每次执行完自动标记为执行完毕
        }
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    @Override
    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    @Override
    public boolean isDelay() {
        return delayMillis > 0;
    }

    @Override
    public long getDelayMillis() {
        return delayMillis;
    }

    @Override
    public void setDelayMillis(long delayMillis) {
        this.delayStartTime = System.currentTimeMillis();
        this.delayMillis = delayMillis;
    }

    @Override
    public void setForce(boolean force) {
        this.force = force;
    }

    @Override
    public boolean isForce() {
        return force;
    }

    @Override
    public void pauseDelay() {
        if (delayMillis > 0) {
            final long delayStopTime = System.currentTimeMillis();
            // Elapsed time since setDelayMillis is taken off: a 1000 ms delay paused after 300 ms
            // leaves 700, while a pause after 1200 ms gives -200, which is clamped to 0 so isDelay
            // turns false.
            delayMillis -= (delayStopTime - delayStartTime);
            if (delayMillis < 0) {
                delayMillis = 0;
            }
        }
    }

    @Override
    public abstract void uiRun();
}
