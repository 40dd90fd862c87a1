package com.dorrorel.activity.ui.pub.presenter.executor;

/**
 * Callback for one reply outcome; both methods carry the same tag, typed data and extra.
 */
public interface ReplyListener<T> {

    /**
     * Notify success
     *
     * @param tag
     * @param data
     * @param extra
     */
    void onSuccess(String tag, T data, Object extra);

    /**
     * Notify failed
     *
     * @param tag
     * @param data
     * @param extra
     */
    void onFailure(String tag, T data, Object extra);
}
