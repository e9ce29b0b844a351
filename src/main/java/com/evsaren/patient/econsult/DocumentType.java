/*
 * One-method callback that receives a document's file path, name, record type and media type as
 * strings.
 */
package com.evsaren.patient.econsult;

public interface DocumentType {
    void setAdapterData(String filePath, String fileName, String recordType, String mediaType);
}
