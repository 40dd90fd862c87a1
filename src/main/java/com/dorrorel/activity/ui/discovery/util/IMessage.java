package com.dorrorel.activity.ui.discovery.util;

/**
 * A screen that shows the messages its pages report (in a snack bar or toast).
 */
public interface IMessage {

    void onMessage(String message);
}
