/*
 * Holds a JSON reply read by Gson: a success value held as an Integer, a message, a timestamp
 * string, an added_file_id and an MMComment. Any key missing from the reply leaves its field null.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MMAttachmentResponse {
    public Integer getAdded_file_id() {
        return added_file_id;
    }

    public MMComment getComment() {
        return comment;
    }

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAdded_file_id(Integer added_file_id) {
        this.added_file_id = added_file_id;
    }

    public void setComment(MMComment comment) {
        this.comment = comment;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Expose
    @SerializedName("added_file_id")
    private Integer added_file_id;
    @Expose
    @SerializedName("comment")
    private MMComment comment;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * An Integer, not an int, so a reply without a success key leaves null here. Callers comparing
     * it with an int must check for null first, since unboxing null throws NullPointerException.
     */
    @Expose
    @SerializedName("success")
    private Integer success;
    @Expose
    @SerializedName("timestamp")
    private String timestamp;

}
