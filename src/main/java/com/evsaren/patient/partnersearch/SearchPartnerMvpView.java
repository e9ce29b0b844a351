/*
 * Declares the view side of partner search: starting a search with token, keyword and location,
 * and rendering the returned result set.
 */
package com.evsaren.patient.partnersearch;

import com.evsaren.patient.Parameters.SearchPartnerBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

public interface SearchPartnerMvpView extends MvpView {
    public void searchPartners(String getToken, String keyword, String locationName);
    public void loadPartners(SearchPartnerBaseParameters searchPartnerBaseParameters);
}
