/*
 * Combines the callback, message, progress, reply, report, reply-result and IMission contracts
 * without adding any members of its own.
 */
package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.views.floating.IMission

interface ISelfMediaReplyReplyListActivityInteractor :
    ICallBack,
    IMessage,
    IProgress,
    ISelfMediaReplyInteractor,
    ISelfMediaReportListener,
    ISelfMediaReplyResultInteractor,
    IMission
