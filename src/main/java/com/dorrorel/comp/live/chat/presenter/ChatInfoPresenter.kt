/*
 * Presenter for the info view that adds nothing to BasePresenter.
 */
package com.dorrorel.comp.live.chat.presenter

import com.dorrorel.comp.live.chat.interactor.ChatInfoInteractor
import com.dorrorel.lib.rx.BasePresenter

class ChatInfoPresenter : BasePresenter<ChatInfoInteractor<Any>>()
