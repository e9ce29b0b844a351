package com.evsaren.patient;

import com.evsaren.patient.econsult.dto.MMPatientResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The MediMetry calls, answered under MediMetryClient's base. The token is sent as it is, with no
 * "Bearer ".
 */
public interface APIInterfaceForMedimetry {

    /**
     * The patients (self and family members) of the user the token belongs to.
     */
    @GET("patients")
    Call<MMPatientResponse> getPatientsFromMM(@Header("Content-Type") String contentType,
                                              @Header("Authorization") String token);
}
