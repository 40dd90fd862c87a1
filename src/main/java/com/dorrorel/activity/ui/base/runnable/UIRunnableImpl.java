/*
 * Deprecated base runnable whose run executes the subclass's uiRun at most once unless forced,
 * carrying a delay that pauseDelay shrinks by the time elapsed since setDelayMillis.
 */
package com.dorrorel.activity.ui.base.runnable;

/**
 * Implements interface {@link UIRunnable}
 */
@Deprecated
public abstract class UIRunnableImpl implements UIRunnable {
    private boolean expired;
    private long delay;
    private long startTime;
    private boolean force;
    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public final void run() {
        // An expired runnable skips the body unless force is set; a forced runnable runs on every
        // call.
        if (!isExpired() || isForce()) {
            uiRun();
            setExpired(true);
        }
    }

    @Override
    public abstract void uiRun();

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
        return delay > 0;
    }

    @Override
    public long getDelayMillis() {
        return delay;
    }

    @Override
    public void setDelayMillis(long delay) {
        // Stamping the start time here is what pauseDelay measures against.
        startTime = System.currentTimeMillis();
        this.delay = delay;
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
        if (delay > 0) {
            long currentTime = System.currentTimeMillis();
            // Example: 500 ms set at time 1000 and paused at 1300 leaves 200; a longer wait clamps
            // to 0.
            delay -= currentTime - startTime;
            if (delay < 0) {
                delay = 0;
            }
        }
    }
}
