/*
 * Gson model of a reply with command, currentDateTime, message and status, plus a data list of
 * FaqParams entries, each giving a title, description, image url and tutorial url. The top-level
 * scalars have no initialiser and stay null when their keys are missing, while data starts as an
 * empty list.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FaqParameters {

    @Expose
    @SerializedName("command")
    public String command;

    @Expose
    @SerializedName("currentDateTime")
    public String currentDateTime;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("status")
    public Boolean status;

    @SerializedName("data")
    public List<FaqParameters.FaqParams> data = new ArrayList<>();

    public String getCommand() {
        return command;
    }

    public String getCurrentDateTime() {
        return currentDateTime;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Static nested, so Gson can create entries without an enclosing FaqParameters instance. All
     * four fields default to null.
     */
    public static class FaqParams {

        @Expose
        @SerializedName("description")
        public String description;

        @Expose
        @SerializedName("imageurl")
        public String imageurl;

        @Expose
        @SerializedName("title")
        public String title;

        /**
         * The JSON key is tutorial_url with an underscore, unlike imageurl above.
         */
        @Expose
        @SerializedName("tutorial_url")
        public String tutorialUrl;

        public String getDescription() {
            return description;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getTitle() {
            return title;
        }

        public String getTutorialUrl() {
            return tutorialUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTutorialUrl(String tutorialUrl) {
            this.tutorialUrl = tutorialUrl;
        }
    }

}
