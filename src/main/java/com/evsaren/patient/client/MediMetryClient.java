package com.evsaren.patient.client;

import retrofit2.Retrofit;

/**
 * Retrofit for APIInterfaceForMedimetry, under root + "medimetry/".
 */
public class MediMetryClient {

    public static Retrofit getClient() {
        return MetamugClient.build(MetamugClient.getServerRoot() + "medimetry/");
    }
}
