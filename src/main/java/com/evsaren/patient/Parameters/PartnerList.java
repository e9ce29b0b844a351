/*
 * Holds a Gson-mapped reply with a command, a date-time string, a message and a status flag, next
 * to a list of partner entries that each hold a name and a url. Gson fills the public fields
 * directly through their SerializedName keys, and the getters and setters read and write those
 * same fields. Callers reach the partner entries through data and its nested PartnerListElements.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartnerList {

    @SerializedName("command")
    public  String command;

    @SerializedName("currentDateTime")
    public String currentDateTime;

    @SerializedName("message")
    public  String message;

    /**
     * This is a boxed Boolean, so it stays null when the reply has no status key, and unboxing it
     * straight into a boolean would then throw NullPointerException.
     */
    @SerializedName("status")
    public Boolean status;

    /**
     * There is no SerializedName here, so Gson matches the field by its own name. It starts null
     * and stays null when that key is missing, so check it before iterating.
     */
    public List<PartnerListElements> data = null;

    /**
     *
     * @return
     * The command
     */
    @SerializedName("data")
    public  String getCommand() {
        return command;
    }

    /**
     *
     * @return
     * The currentDateTime
     */
    public String getCurrentDateTime() {
        return currentDateTime;
    }


    /**
     *
     * @return
     * The message
     */
    public  String getMessage() {
        return message;
    }

    /**
     *
     * @return
     * The status
     */
    public Boolean getStatus() {
        return status;
    }

    /**
     *
     * @param command
     * The command
     */
    public  void setCommand(String command) {
        this.command = command;
    }

    /**
     *
     * @param currentDateTime
     * The currentDateTime
     */
    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }


    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Declared static so Gson can build each entry without an enclosing PartnerList instance.
     */
    public static class PartnerListElements {

        @SerializedName("partnername")
        public String partnername;

        @SerializedName("url")
        public String url;

        public
        String getPartnername() {
            return partnername;
        }

        public String getUrl() {
            return url;
        }


        public void setPartnername(String partnername) {
            this.partnername = partnername;
        }


        public void setUrl(String url) {
            this.url = url;
        }


    }

}
