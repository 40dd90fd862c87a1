/*
 * An empty subclass of JPush's JCommonService that adds no behavior of its own.
 */
package com.dorrorel.activity.receiver;

import cn.jpush.android.service.JCommonService;

@SuppressWarnings("NullableProblems")
public class PushService extends JCommonService {
}
