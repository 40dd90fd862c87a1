/*
 * Deprecated listener contract for reporting cache loads, refresh start and results, load-more
 * results and whether paging has ended.
 */
package com.dorrorel.data.util;

/**
 * 后台和前台交互接口定义，用于监听刷新和加载更多返回的状态
 */
@Deprecated
public interface RefreshAndMoreInteractor<T> {
    
    void onCacheSuccess(T data);
    
    void onRefreshStart();
    
    void onRefreshSuccess(T data);
    
    void onRefreshFailure();
    
    void onMoreSuccess(T data);
    
    void onMoreFailure();
    
    void onMoreFinal(boolean isFinal);
}
