/*
 * Callback contract that passes back a selected partner type id or a list of selected ids.
 */
package com.evsaren.patient.newrequirments;

import java.util.ArrayList;

public interface FilterDataSelected {
    public void SelectedHealthcareData(String partnerTypeId);
    public void getSelectedData(ArrayList<Long> arrayList);
}
