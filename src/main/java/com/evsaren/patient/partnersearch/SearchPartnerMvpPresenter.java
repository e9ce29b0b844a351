/*
 * Declares the presenter call that fetches partner search results for a token, keyword and
 * location name.
 */
package com.evsaren.patient.partnersearch;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface SearchPartnerMvpPresenter <V extends SearchPartnerMvpView> extends MvpPresenter<V> {
    public void hitServerForGettingSearchResults(String getTokenId,String keyword,String locationName);
}
