package com.evsaren.patient.econsult.ClickAction;

/**
 * Both callbacks take a list position, plus either a type string or an audio URL.
 */
public interface OpenRxPage{
    public void openPage(int position, String type);

    void openAudio(int position, String audioUrl);
}
