/*
 * Load-more callbacks carrying delivered data, a failure message and a final flag.
 */
package com.dorrorel.core.internal;

public interface More<T> {

    void onMoreSuccess(T data);

    void onMoreFailure(String errorMsg);

    void onMoreFinal(boolean isFinal);              //no more
}
