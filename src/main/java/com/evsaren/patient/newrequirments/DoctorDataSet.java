/*
 * Static parallel arrays of literal sample strings, with no methods; reading the arrays at the
 * same index gives one entry's fields.
 */
package com.evsaren.patient.newrequirments;

public class DoctorDataSet {
    /**
     * Package-private static fields, so only classes in this package can read them directly.
     */
    static String[] name = {"Chemist", "Lab", "Doctor", "Hospital", "Scan Center","Hospital","Scan Center","Scan Center","Hospital","Scan Center"};
    static String[] degree = {"1.5", "1.6", "2.0-2.1", "2.2-2.2.3", "2.3-2.3.7","2.2-2.2.3","2.3-2.3.7","2.3-2.3.7","2.2-2.2.3","2.3-2.3.7"};
    static String[] speciliatity = {"Chemist", "Lab", "Doctor", "Hospital", "Scan Center","Hospital","Scan Center","Scan Center","Hospital","Scan Center"};
    static String[] charges = {"Chemist", "Lab", "Doctor", "Hospital", "Scan Center","Hospital","Scan Center","Scan Center","Hospital","Scan Center"};
    static String[] pic = {"Chemist", "Lab", "Doctor", "Hospital", "Scan Center","Hospital","Scan Center","Scan Center","Hospital","Scan Center"};
    static String[] time = {"Chemist", "Lab", "Doctor", "Hospital", "Scan Center","Hospital","Scan Center", "Scan Center","Hospital","Scan Center"};
    /**
     * Boxed Integer ids counting up from 0 by one.
     */
    static Integer[] id_ = {0, 1, 2, 3, 4,5,6,7,8,9,10};
}
