/*
 * Response envelope that Gson fills from server JSON. It holds a success flag, a status string, a
 * message and an untyped data payload.
 */
package com.quanoren.app.task;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

class Result {
    private boolean success = false;
    private Object data;

    /**
     * A JSON key named code also fills state. When neither key is present, the empty default
     * remains.
     */
    @SerializedName(value = "status", alternate = "code")
    private String state = "";
    @SerializedName(value = "message", alternate = "msg")
    private String message = "";

    boolean isSuccess() {
        return success;
    }

    void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return this.state;
    }

    String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    Object getDataObj() {
        return data;
    }

    /**
     * Re-serializes the payload to JSON so callers can parse it into a concrete type. Null data
     * yields the text null.
     */
    String getData() {
        return new Gson().toJson(data);
    }

    void setData(Object data) {
        this.data = data;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }


}
