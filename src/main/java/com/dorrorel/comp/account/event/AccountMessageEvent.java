package com.dorrorel.comp.account.event;

import org.greenrobot.eventbus.EventBus;

/**
 * A message about the account (e.g. the login has expired) for the page that shows it.
 */
public class AccountMessageEvent {
    private final String msg;

    public AccountMessageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public static void post(String msg) {
        EventBus.getDefault().post(new AccountMessageEvent(msg));
    }
}
