/*
 * Gson target for one token entry: three account-state flags, a token string and a second token
 * string under the key token_Base64.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenDetailsParameters {

    /**
     * Boxed Boolean defaulting to false. An explicit JSON null makes it null, and unboxing that in
     * a condition throws NullPointerException.
     */
    @SerializedName("isActiveUser")
    @Expose
    private Boolean isActiveUser = false;

    @SerializedName("isRegistered")
    @Expose
    private Boolean isRegistered = false;

    @SerializedName("isMobileVerified")
    @Expose
    private Boolean isMobileVerified = false;

    @SerializedName("token")
    @Expose
    private String token = "";

    /**
     * The JSON key has a capital B while the field name does not. Gson matches the key exactly, so
     * token_base64 in a reply would not fill this field.
     */
    @SerializedName("token_Base64")
    @Expose
    private String token_base64 = "";

    public Boolean getIsActiveUser() {
        return isActiveUser;
    }

    public Boolean getIsMobileVerified() {
        return isMobileVerified;
    }

    public Boolean getIsRegistered() {
        return isRegistered;
    }

    public String getToken() {
        return token;
    }

    public String getToken_base64() {
        return token_base64;
    }

    public void setIsActiveUser(Boolean isActiveUser) {
        this.isActiveUser = isActiveUser;
    }

    public void setIsMobileVerified(Boolean isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public void setIsRegistered(Boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setToken_base64(String token_base64) {
        this.token_base64 = token_base64;
    }
}
