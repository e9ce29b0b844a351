/*
 * Callback that plays a video item, given its path as a string.
 */
package com.evsaren.patient.newrequirments.Clickinterface;

public interface VideoAction {
    public void playVideo(String path);
}
