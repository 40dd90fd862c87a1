/*
 * Extends JPush's JCommonService and adds no members of its own.
 */
package com.dorrorel.activity.util.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
