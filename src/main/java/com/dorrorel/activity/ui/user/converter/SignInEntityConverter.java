/*
 * Builds a SignInEntity from a sign-in response in two passes. The base UnzipConverter first maps
 * the response, and then the raw text is parsed again to read each value under data.statusList
 * into a Status added to the entity. The entity's server time, in seconds, then sets its current
 * year and its month as 1 to 12.
 */
package com.dorrorel.activity.ui.user.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorrorel.activity.request.UnzipConverter;
import com.dorrorel.data.entity.SignInEntity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

public class SignInEntityConverter extends UnzipConverter<SignInEntity> {

    @Override
    public SignInEntity convert(Type type, String response) throws IOException {
        SignInEntity signInEntity = super.convert(type, response);

        JsonParser parser = new JsonParser();
        // The response is parsed a second time here; data and statusList are expected to be
        // present JSON objects.
        JsonObject signInJson = parser.parse(response).getAsJsonObject().getAsJsonObject("data");
        JsonObject signInStatusJson = signInJson.getAsJsonObject("statusList");
        Set<Map.Entry<String, JsonElement>> entries = signInStatusJson.entrySet();
        // Keys are ignored; statuses are added in the order Gson's JsonObject keeps, which is the
        // order in the response, and each value must read as an int.
        for (Map.Entry<String, JsonElement> entry : entries) {
            int status = entry.getValue().getAsInt();
            signInEntity.addStatus(new SignInEntity.Status(status));
        }

        Calendar calendar = Calendar.getInstance();
        // Seconds become milliseconds, and the 1000L factor keeps the product in long arithmetic.
        calendar.setTimeInMillis(signInEntity.getServerTime() * 1000L);
        signInEntity.setCurrentYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; both fields use the device's
        // default time zone.
        signInEntity.setCurrentMonth(calendar.get(Calendar.MONTH) + 1);

        return signInEntity;
    }
}
