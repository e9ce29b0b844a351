/*
 * Maps a Gson-parsed response into a command, a timestamp, a message, a status flag and a list of
 * video entries, each with a description, a time and a video id. Callers read the parsed values
 * through the getters, and the setters let the same object be filled by hand.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YoutubeParameters {
    @SerializedName("data")
    public List<YoutubeParams> data;
    @Expose
    @SerializedName("command")
    public  String command;
    @Expose
    @SerializedName("currentDateTime")
    public  String currentDateTime;
    @Expose
    @SerializedName("message")
    public  String message;
    @Expose
    @SerializedName("status")
    public  Boolean status;

    /**
     * One video entry; its fields are private, so they are reached only through the getters and
     * setters below.
     */
    public static class YoutubeParams {
        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("time")
        private String time;

        /**
         * Filled from the JSON key video_id and exposed as getVideoId/setVideoId.
         */
        @Expose
        @SerializedName("video_id")
        private String video_id;


        public String getDescription() {
            return description;
        }

        public String getTime() {
            return time;
        }

        public String getVideoId() {
            return video_id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setVideoId(String video_id) {
            this.video_id = video_id;
        }


    }

    /**
     * Starting with an empty list means data is non-null when Gson builds the object through this
     * constructor and the JSON has no data key.
     */
    public YoutubeParameters(){
        data = new ArrayList<>();
    }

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
}
