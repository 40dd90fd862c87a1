package com.dorrorel.comp.self.media.presenter

import com.dorrorel.comp.self.media.data.SelfMediaUserCheckStatus

private var defaultText = ""

/**
 * Starts as the UNKONW status value until something assigns another.
 */
private var userCheckStatus = SelfMediaUserCheckStatus.UNKONW.status
