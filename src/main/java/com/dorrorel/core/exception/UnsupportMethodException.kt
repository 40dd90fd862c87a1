package com.dorrorel.core.exception

/**
 * 不支持的方法
 */
class UnsupportMethodException(override val message: String = "不支持的操作类型") : BaseException()
