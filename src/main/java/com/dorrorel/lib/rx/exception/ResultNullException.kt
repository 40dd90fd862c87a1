package com.dorrorel.lib.rx.exception

/**
 * A request or query succeeded but gave nothing to deliver.
 */
class ResultNullException(message: String?) : ResultException(message)
