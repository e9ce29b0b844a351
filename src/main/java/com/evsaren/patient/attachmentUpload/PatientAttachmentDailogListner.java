/*
 * Callback that the attachment upload dialog calls when its done button is tapped.
 */
package com.evsaren.patient.attachmentUpload;

public interface PatientAttachmentDailogListner {

    public void  submitButtonClick();
}
