/*
 * Groups the plain event payloads of the phone-login flow. One carries a chosen area, and one
 * carries a phone number together with its area. The remaining two are empty marker classes whose
 * type alone is the signal. Each value is fixed in its constructor and read back through getters.
 */
package com.dorrorel.comp.account.event;

import com.dorrorel.comp.account.data.SelectAreaEntity;

public class PhoneLoginEvent {
    public static class SelectAreaEvent{
        private SelectAreaEntity selectAreaEntity;
        public SelectAreaEvent(SelectAreaEntity selectAreaEntity){
            this.selectAreaEntity=selectAreaEntity;
        }

        public SelectAreaEntity getSelectAreaEntity() {
            return selectAreaEntity;
        }
    }

    public static class SendPhoneEvent{
        private String phone;
        private SelectAreaEntity selectAreaEntity;
        public SendPhoneEvent(String phone,SelectAreaEntity selectAreaEntity){
            this.phone=phone;
            this.selectAreaEntity=selectAreaEntity;
        }

        public String getPhone() {
            return phone;
        }

        public SelectAreaEntity getSelectAreaEntity() {
            return selectAreaEntity;
        }
    }

    public static class LoginSuccessEvent{
    }

    public static class jumpUserNameLoginEvent{
    }
}
