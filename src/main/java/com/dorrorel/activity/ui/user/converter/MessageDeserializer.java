/*
 * Turns one chat message JSON object into a Message for Gson. Each known field is copied only when
 * it is present and not JSON null. The conversation context (owner, peer and index ids) comes from
 * the constructor and setIndexId and is stamped onto every message built. Whether the message is
 * opposite decides which user id the message gets. Input that is not a JSON object yields null.
 */
package com.dorrorel.activity.ui.user.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dorrorel.comp.db.data.Message;

import java.lang.reflect.Type;

public class MessageDeserializer implements JsonDeserializer<Message> {
    /**
     * Stamped as the owner of every message and as the user of messages that are not opposite.
     */
    private long ownerId;

    private long peerUserId;

    private long indexId;

    public MessageDeserializer(long ownerId, long peerUserId, long indexId) {
        this.ownerId = ownerId;
        this.peerUserId = peerUserId;
        this.indexId = indexId;
    }

    /**
     * Lets one instance be reused; only messages deserialized after the call carry the new index
     * id.
     */
    public void setIndexId(long indexId) {
        this.indexId = indexId;
    }

    @Override
    public Message deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        Message msg = null;
        // Null, JSON null, arrays and primitives all fall through to a null result.
        if (json != null && !json.isJsonNull() && json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            msg = new Message();
            JsonElement messageId = jsonObject.get("detailId");
            if (messageId != null && !messageId.isJsonNull()) {
                // Unlike width, height and is_vip, a non-numeric detailId or timeNum is not caught
                // and makes deserialize throw.
                msg.setId(messageId.getAsLong());
            }
            JsonElement messageContent = jsonObject.get("content");
            if (messageContent != null && !messageContent.isJsonNull()) {
                msg.setMessage(messageContent.getAsString());
            }
            JsonElement messageImageUrl = jsonObject.get("image");
            if (messageImageUrl != null && !messageImageUrl.isJsonNull()) {
                msg.setPicture(messageImageUrl.getAsString());
            }
            JsonElement createTime = jsonObject.get("timeNum");
            if (createTime != null && !createTime.isJsonNull()) {
                // timeNum is multiplied by 1000 into milliseconds, so 1700000000 becomes
                // 1700000000000.
                msg.setMillis(createTime.getAsLong() * 1000);
            }
            // from me? or opposite?
            JsonElement source = jsonObject.get("type");
            if (source != null && !source.isJsonNull()) {
                // Only type 2 marks the message as opposite; any other value clears the flag, and
                // a missing type leaves the Message default.
                msg.setIsOpposite(source.getAsInt() == 2);
            }
            JsonElement width = jsonObject.get("width");
            if (width != null && !width.isJsonNull()) {
                // A width, height or is_vip value that cannot be read as an int is ignored, and
                // the field keeps its default.
                try {
                    msg.setWidth(width.getAsInt());
                } catch (Exception e) {
                }
            }
            JsonElement height = jsonObject.get("height");
            if (height != null && !height.isJsonNull()) {
                try {
                    msg.setHeight(height.getAsInt());
                } catch (Exception e) {
                }
            }
            JsonElement vip = jsonObject.get("is_vip");
            if (vip != null && !vip.isJsonNull()) {
                try {
                    msg.setIs_vip(vip.getAsInt());
                } catch (Exception e) {
                }
            }

            msg.setOwnerId(ownerId);
            // Opposite messages take peerUserId and all others take ownerId, so a missing type
            // gives whichever the Message default selects.
            msg.setUserId(msg.getIsOpposite() ? peerUserId : ownerId);
            msg.setIndexId(indexId);
        }
        return msg;
    }
}
