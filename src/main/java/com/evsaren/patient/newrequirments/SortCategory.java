/*
 * Orders partner service entries by their sort number, smallest first.
 */
package com.evsaren.patient.newrequirments;

import com.evsaren.patient.Parameters.PartnerServicesDetailsParameters;

import java.util.Comparator;

public class SortCategory implements Comparator<PartnerServicesDetailsParameters>{

    /**
     * Subtracts the int values of the two sort numbers. For 3 and 5 the result is -2, so the entry
     * numbered 3 sorts first.
     */
    public int compare(PartnerServicesDetailsParameters left, PartnerServicesDetailsParameters right) {
        return left.getSortNumber().intValue()-right.getSortNumber().intValue();
    }
}
