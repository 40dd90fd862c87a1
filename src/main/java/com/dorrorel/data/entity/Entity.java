package com.dorrorel.data.entity;

/**
 * Base of the entities that the old request stack parses. The converter copies the envelope's
 * "status" and "msg" onto them; the fields are transient so that Gson never fills them from the
 * data itself (where many entities have a "status" of their own).
 */
public class Entity {

    protected transient int status;

    protected transient String message;

    /**
     * A status of 1 is a success.
     */
    public boolean isSuccess() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
