package com.dorrorel.core.exception

/**
 * 不支持的类型：一个类没有实现所要求的接口
 */
class UnsupportClassException(message: String = "不支持的类型") : BaseException(message)
