/*
 * Holds a card's title and body text, set only in the constructor and read through two getters.
 */
package com.evsaren.patient.homescreen;

public class CardItem {

    private String mText;
    private String mTitle;

    public CardItem(String title, String text) {
        mTitle = title;
        mText = text;
    }


    public String getText() {
        return mText;
    }


    public String getTitle() {
        return mTitle;
    }



}
