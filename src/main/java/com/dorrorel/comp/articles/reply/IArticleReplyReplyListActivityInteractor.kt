/*
 * Combines the progress, report, message, reply, reply-result, callback and mission contracts into
 * one type, so a single implementer receives all of these callbacks.
 */
package com.dorrorel.comp.articles.reply

import com.dorrorel.comp.articles.IProgress
import com.dorrorel.comp.articles.detail.IArticleReportListener
import com.dorrorel.comp.articles.detail.IMessage
import com.dorrorel.comp.views.floating.IMission

interface IArticleReplyReplyListActivityInteractor :
        IProgress,
        IArticleReportListener,
        IMessage,
        IArticleReplyInteractor,
        IArticleReplyResultInteractor,
        ICallBack,
        IMission
