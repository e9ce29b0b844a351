/*
 * Static lists shared across the app: a master list of PartnerFeature items plus selected and
 * deselected Long values.
 */
package com.evsaren.patient.newrequirments;

import com.evsaren.patient.newrequirments.pojo.PartnerFeature;

import java.util.ArrayList;
import java.util.List;

public class Globles {
    public static List<PartnerFeature> masterFeatureList = new ArrayList<>();
    public static ArrayList<Long> selectedFeatureList = new ArrayList<>();
    public static ArrayList<Long> deSelectedFeatureList = new ArrayList<>();
}
