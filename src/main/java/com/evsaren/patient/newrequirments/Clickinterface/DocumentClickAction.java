/*
 * Single-method callback that hands a Document object to its implementer.
 */
package com.evsaren.patient.newrequirments.Clickinterface;

import com.evsaren.patient.newrequirments.pojo.Document;

public interface DocumentClickAction {
    public void onDocClick(Document document);
}
