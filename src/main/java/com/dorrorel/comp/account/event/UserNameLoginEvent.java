/*
 * Event payloads for user-name login: a name and password pair fixed at construction, and an empty
 * JumpPhoneEvent whose type alone is the signal.
 */
package com.dorrorel.comp.account.event;

public class UserNameLoginEvent {
    public static class LoginEvent{
        private String name;
        private String pwd;
        public LoginEvent(String name,String pwd){
            this.name=name;
            this.pwd=pwd;
        }

        public String getName() {
            return name;
        }

        public String getPwd() {
            return pwd;
        }
    }

    public static class JumpPhoneEvent{
    }
}
