/*
 * Empty EventBus event that asks the fragment to open the comment input.
 */
package com.dorrorel.comp.live.detail.event

class EventClickSendChat
