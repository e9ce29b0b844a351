/*
 * Groups payment identifiers, a signature, an external wallet, the payer's contact and email, and
 * a free-form data string. Gson sends it as the nested paymentData object of PaymentDetailRequest.
 */
package com.evsaren.patient.paymentgateway.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentData {

    @SerializedName("paymentId")
    @Expose
    private String paymentId;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("signature")
    @Expose
    private String signature;
    @SerializedName("externalWallet")
    @Expose
    private String externalWallet;
    @SerializedName("userContact")
    @Expose
    private String userContact;
    @SerializedName("userEmail")
    @Expose
    private String userEmail;
    /**
     * Kept as a plain string, so any structured content must already be encoded into text before
     * it is set.
     */
    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }

    public String getExternalWallet() {
        return externalWallet;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserContact() {
        return userContact;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExternalWallet(String externalWallet) {
        this.externalWallet = externalWallet;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserContact(String userContact) {
        this.userContact = userContact;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * Prints every field, including the signature, email and contact, so any log that records this
     * object records them too.
     */
    @Override
    public String toString() {
        return "PaymentData{" +
                "userEmail='" + userEmail + '\'' +
                ", userContact='" + userContact + '\'' +
                ", signature='" + signature + '\'' +
                ", orderId='" + orderId + '\'' +
                ", paymentId='" + paymentId + '\'' +
                ", externalWallet='" + externalWallet + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
