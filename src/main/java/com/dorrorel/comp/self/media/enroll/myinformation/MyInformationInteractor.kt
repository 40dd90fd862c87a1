/*
 * Callbacks through which the consumers report user-info load results to the view.
 */
package com.dorrorel.comp.self.media.enroll.myinformation

import com.dorrorel.comp.self.media.enroll.data.UserInfo

interface MyInformationInteractor {
    fun onRefreshSuccess(data: UserInfo?)
    fun onRefreshFailure(string: String)
}
