/*
 * Callback that receives a list of selected search strings.
 */
package com.evsaren.patient.newrequirments;

import java.util.List;

public interface HomePageListener {
    void OnSelectedFilter(List<String> search);
}
