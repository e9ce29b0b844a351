/*
 * Holds one list size counter that starts at zero and is read and set through plain accessors.
 */
package com.evsaren.patient.vaccineRegistration.pojo;

public class RecipientsDTOLocal {
    int listSize=0;

    public int getListSize() {
        return listSize;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }
}
