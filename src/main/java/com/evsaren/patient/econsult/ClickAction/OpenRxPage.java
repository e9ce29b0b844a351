package com.evsaren.patient.econsult.ClickAction;

/**
 * Both callbacks take a list position, plus either a page URL or an audio URL.
 */
public interface OpenRxPage{
    public void openPage(int position, String url);

    void openAudio(int position, String audioUrl);
}
