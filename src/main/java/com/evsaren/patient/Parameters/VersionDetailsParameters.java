/*
 * Gson target for one version record: active and force-update flags, app and database versions,
 * API base and app address strings, the application and package names, a client id and a numeric
 * id. No field has an initializer, so every key the reply omits reads back as null, including the
 * two Boolean flags and the Integer id.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionDetailsParameters {


    /**
     * Boxed and possibly null, so test it with Boolean.TRUE.equals(getActive()) style checks,
     * because unboxing null throws NullPointerException.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;

    @SerializedName("api_base_url")
    @Expose
    private String apiBaseUrl;

    @SerializedName("app_url")
    @Expose
    private String appUrl;

    /**
     * Held as text, so comparing two versions as strings orders them character by character. For
     * example, 1.10 sorts before 1.9.
     */
    @SerializedName("app_version")
    @Expose
    private String appVersion;

    @SerializedName("application_name")
    @Expose
    private String applicationName;

    @SerializedName("client_id")
    @Expose
    private String clientId;

    @SerializedName("db_version")
    @Expose
    private String dbVersion;

    /**
     * Same null rule as active: an absent force_update key leaves null, not false.
     */
    @SerializedName("force_update")
    @Expose
    private Boolean forceUpdate;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("package_name")
    @Expose
    private String packageName;

    public Boolean getActive() {
        return active;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public Integer getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setApiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
