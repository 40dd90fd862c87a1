package com.dorrorel.activity.ui.usecar.event;

/*
 * 编辑完成
 */
public class EventUseCarEditDone {}
