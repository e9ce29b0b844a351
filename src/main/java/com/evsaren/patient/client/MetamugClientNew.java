package com.evsaren.patient.client;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Retrofit for APIInterface's "api/..." and "oauth/token" paths, under root + "healthapp/".
 */
public class MetamugClientNew {

    public static String getBaseUrl() {
        return MetamugClient.getServerRoot() + "healthapp/";
    }

    public static Retrofit getClient() {
        return MetamugClient.build(getBaseUrl());
    }

    public static String parseError(Response<?> response) {
        return MetamugClient.parseError(response);
    }
}
