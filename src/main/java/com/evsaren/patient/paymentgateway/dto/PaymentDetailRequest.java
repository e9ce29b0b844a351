/*
 * Request body for saving payment details: payment and order ids, status, amount, refund amount
 * and refund status, currency, and the nested PaymentData.
 * PaymentPresenter.hitServerForSavingPaymentInfo sends it as JSON through Gson, using the
 * SerializedName keys below.
 */
package com.evsaren.patient.paymentgateway.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentDetailRequest {
    @SerializedName("paymentId")
    @Expose
    private String paymentId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    /**
     * Amounts are Long here while PlaceOrderRequest uses Double, so a fractional value cannot be
     * expressed; convert the amount before setting it, in whatever unit the server expects.
     */
    @SerializedName("amount")
    @Expose
    private Long amount;
    @SerializedName("refundAmount")
    @Expose
    private Long refundAmount;
    @SerializedName("refundStatus")
    @Expose
    private String refundStatus;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Serialized as a nested JSON object; when it is left null, Gson's default settings omit the
     * key instead of writing null.
     */
    @SerializedName("paymentData")
    @Expose
    private PaymentData paymentData;


    public Long getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public PaymentData getPaymentData() {
        return paymentData;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public Long getRefundAmount() {
        return refundAmount;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentData(PaymentData paymentData) {
        this.paymentData = paymentData;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setRefundAmount(Long refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The concatenation calls PaymentData.toString for the nested object and prints "null" when it
     * is absent; numeric fields are printed without quotes.
     */
    @Override
    public String toString() {
        return "PaymentDetailRequest{" +
                "paymentId='" + paymentId + '\'' +
                ", status='" + status + '\'' +
                ", orderId='" + orderId + '\'' +
                ", amount=" + amount +
                ", refundAmount=" + refundAmount +
                ", refundStatus='" + refundStatus + '\'' +
                ", currency='" + currency + '\'' +
                ", paymentData=" + paymentData +
                '}';
    }
}
