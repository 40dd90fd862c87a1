package com.dorrorel.activity.ui.usecar.event;

/**
 * 我的爱车列表删除通知
 */
public class EventUseMineListDeleteNotify {}
