/*
 * Gson model with the same token, expiry, phone, OTP, token type and isValid keys as
 * OtpDetailsParameters, but without the configuration object. Every field defaults to an empty
 * string or false, so absent keys never leave nulls. Accessors are plain getters and setters.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpTokenDetailsParameters {
    @SerializedName("token_Access")
    @Expose
    private String tokenAccess = "";

    @SerializedName("expires_at")
    @Expose
    private String expiresAt = "";

    @SerializedName("phone")
    @Expose
    private String phone = "";

    /**
     * Only the getIsValid/setIsValid pair exists here, unlike OtpDetailsParameters, which also has
     * getValid/setValid.
     */
    @SerializedName("isValid")
    @Expose
    private Boolean isValid=false;

    @SerializedName("otp")
    @Expose
    private String otp = "";

    @SerializedName("token_type")
    @Expose
    private String tokenType = "";

    /**
     * Stored exactly as received; no encoding or decoding happens in this class.
     */
    @SerializedName("token_Access_Base64")
    @Expose
    private String tokenAccessBase64 = "";

    public String getExpiresAt() {
        return expiresAt;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public String getOtp() {
        return otp;
    }

    public String getPhone() {
        return phone;
    }

    public String getTokenAccess() {
        return tokenAccess;
    }

    public String getTokenAccessBase64() {
        return tokenAccessBase64;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTokenAccess(String tokenAccess) {
        this.tokenAccess = tokenAccess;
    }

    public void setTokenAccessBase64(String tokenAccessBase64) {
        this.tokenAccessBase64 = tokenAccessBase64;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
