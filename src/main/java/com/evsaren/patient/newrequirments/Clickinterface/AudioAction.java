/*
 * Callback that plays an audio item, given its path as a string.
 */
package com.evsaren.patient.newrequirments.Clickinterface;

public interface AudioAction {
    public void playAudio(String path);
}
