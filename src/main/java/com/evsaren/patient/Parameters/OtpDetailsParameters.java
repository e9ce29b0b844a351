/*
 * Gson model for one element of the OTP response data list. It holds token strings, expiry, phone,
 * the OTP value, a token type, a validity flag, and an AwsParameters object under the
 * configuration key. Strings default to empty and the flag to false, but awsParameters starts
 * null.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpDetailsParameters {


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
     * The only field without a non-null default, so it stays null when configuration is absent;
     * callers must check before use.
     */
    @SerializedName("configuration")
    @Expose
    private AwsParameters awsParameters = null;

    /**
     * Two accessor pairs reach this one field: getIsValid/setIsValid and getValid/setValid. Either
     * pair reads and writes the same value.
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
     * Stored alongside tokenAccess as a separate value; this class does no encoding, it only holds
     * what the JSON carries.
     */
    @SerializedName("token_Access_Base64")
    @Expose
    private String tokenAccessBase64 = "";

    public AwsParameters getAwsParameters() {
        return awsParameters;
    }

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

    /**
     * Returns the same field as getIsValid.
     */
    public Boolean getValid() {
        return isValid;
    }

    public void setAwsParameters(AwsParameters awsParameters) {
        this.awsParameters = awsParameters;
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

    /**
     * Writes the same field as setIsValid.
     */
    public void setValid(Boolean valid) {
        isValid = valid;
    }
}
