/*
 * Provides request headers through the hook interface: the input is ignored, and HeadersUtils
 * builds the map from the application context.
 */
package com.dorrorel.core.hooks

import com.dorrorel.basic.hooks.IHook
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.HeadersUtils

/**
 * 请求头Hook，为每个请求添加代表当前使用状态的头部信息;
 */
class HeadersHook : IHook<Map<String, Any>, Any> {
    override fun onHook(data: Any?): Map<String, Any>? {
        val headers = HeadersUtils.getHeaders(sGetApplicationContext())
        return headers
    }
}
