/*
 * Maps orderId and address_id as Double values that start at 0.0. A JSON integer such as 42
 * therefore arrives as 42.0, and a caller that needs a whole number must convert it, for example
 * with intValue().
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrescriptionUploadDetailsParameters {

    @SerializedName("orderId")
    @Expose
    private Double orderId = 0.0;

    @SerializedName("address_id")
    @Expose
    private Double addressId = 0.0;

    public Double getAddressId() {
        return addressId;
    }

    public Double getOrderId() {
        return orderId;
    }

    public void setAddressId(Double addressId) {
        this.addressId = addressId;
    }

    public void setOrderId(Double orderId) {
        this.orderId = orderId;
    }
}
