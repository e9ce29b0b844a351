/*
 * A file's name and path held in plain fields with getters and setters. It has no Gson
 * annotations.
 */
package com.evsaren.patient.newrequirments.pojo;

public class Document {
    private String filename;
    private String filepath;

    public String getFilename() {
        return filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
