/*
 * Declares the HTTP endpoints the patient app calls, as a Retrofit service interface. Each method
 * describes one request: its verb, relative path, headers, path segments, query or form fields,
 * and multipart parts or a converted body. It returns a Call that a Retrofit instance turns into a
 * real request when executed or enqueued. Two URL families sit side by side, a versioned v1.0/v1.1
 * style and an api/ style, and several methods share one path while parsing the reply into
 * different types. Nothing is stored between calls: the login and OTP calls take no Authorization
 * parameter, and most others need the caller to pass the Authorization string every time.
 */
package com.evsaren.patient;

import com.google.gson.JsonArray;
import com.evsaren.patient.Parameters.AddressBaseParameters;
import com.evsaren.patient.Parameters.CallBaseParameter;
import com.evsaren.patient.Parameters.CitiesBaseParameters;
import com.evsaren.patient.Parameters.DoctorHospitalBaseParameters;
import com.evsaren.patient.Parameters.ExistingUserBaseParameters;
import com.evsaren.patient.Parameters.FcmRefreshBaseParameters;
import com.evsaren.patient.Parameters.GetAllAddressBaseParameters;
import com.evsaren.patient.Parameters.OtpBaseParameters;
import com.evsaren.patient.Parameters.PartnerDataBaseParameters;
import com.evsaren.patient.Parameters.PartnerServicesBaseParameters;
import com.evsaren.patient.Parameters.PatientFilesBaseParameters;
import com.evsaren.patient.Parameters.PrescriptionUploadBaseParameters;
import com.evsaren.patient.Parameters.PrescriptionsBaseParameters;
import com.evsaren.patient.Parameters.ProfileRequestBaseParameters;
import com.evsaren.patient.Parameters.ProfileRequestNew;
import com.evsaren.patient.Parameters.ProfileRequestParameters;
import com.evsaren.patient.Parameters.ReferBaseParameters;
import com.evsaren.patient.Parameters.RegisterBaseParameters;
import com.evsaren.patient.Parameters.RxHistoryBaseParameters;
import com.evsaren.patient.Parameters.SearchPartnerBaseParameters;
import com.evsaren.patient.Parameters.StateBaseParameters;
import com.evsaren.patient.Parameters.StoredPrescriptionsBaseParameters;
import com.evsaren.patient.Parameters.TokenBaseParameters;
import com.evsaren.patient.Parameters.VersionBaseParameters;
import com.evsaren.patient.Parameters.YouTubeBaseParameters;
import com.evsaren.patient.econsult.BiographyDetailsDto;
import com.evsaren.patient.econsult.UserViewedDto;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetailFilterRequest;
import com.evsaren.patient.econsult.dto.PatientLoginDetails;
import com.evsaren.patient.econsult.dto.UpcomingConsultation;
import com.evsaren.patient.emergency.PartnerAddDelete;
import com.evsaren.patient.emergency.ReferEmergency;
import com.evsaren.patient.model.DateModel;
import com.evsaren.patient.model.NotificationDtoWithMedia;
import com.evsaren.patient.model.getProviderAppConfigDetails;
import com.evsaren.patient.model.requestToGenerateNewAuthTokenObj;
import com.evsaren.patient.newrequirments.InvitePartnerBulkDto;
import com.evsaren.patient.newrequirments.healthcare.PatientHealthcareData;
import com.evsaren.patient.newrequirments.pojo.Calling;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.newrequirments.pojo.DoctorSpltyModel;
import com.evsaren.patient.newrequirments.pojo.Filter;
import com.evsaren.patient.newrequirments.pojo.HealthProviderDetails;
import com.evsaren.patient.newrequirments.pojo.HealthProviderFilterRequest;
import com.evsaren.patient.newrequirments.pojo.HealthRecords;
import com.evsaren.patient.newrequirments.pojo.LoginResponse;
import com.evsaren.patient.newrequirments.pojo.PartnerFeature;
import com.evsaren.patient.newrequirments.pojo.Provider;
import com.evsaren.patient.newrequirments.pojo.ReadNotification;
import com.evsaren.patient.newrequirments.pojo.ReferUsDTO;
import com.evsaren.patient.newrequirments.pojo.Reorder;
import com.evsaren.patient.newrequirments.pojo.SelectedContact;
import com.evsaren.patient.newrequirments.pojo.UploadMedia;
import com.evsaren.patient.paymentgateway.dto.PaymentDetailRequest;
import com.evsaren.patient.paymentgateway.dto.PlaceOrderRequest;
import com.evsaren.patient.vaccineRegistration.pojo.Registration;
import com.evsaren.patient.vaccineRegistration.pojo.RegistrationDTO;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIInterface {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<LoginResponse> loginForNewAuthToken(@Field("username") String username,
                                             @Field("password") String password,
                                             @Field("client_id") String client_id,
                                             @Field("client_secret") String client_secret,
                                             @Field("scope") String scope,
                                             @Field("grant_type") String grant_type,
                                             @Field("timestamp") Long timestamp);

    /**
     * partnerid fills the {partnerid} segment and service goes in the form body. For partnerid
     * "17" the request is POST v1.0/call/17 with body service=<value>.
     */
    @FormUrlEncoded
    @POST("v1.0/call/{partnerid}")
    Call<CallBaseParameter> logPartnerCall(@Header("Authorization") String authenticationHeader, @Path("partnerid") String partnerid,
                                           @Field("service") String service);

    /**
     * The trailing /1 is a fixed literal segment, and the feature search and per-user selection
     * paths below end with it too. The caller supplies both the Content-Type and the Authorization
     * values.
     */
    @GET("api/all-exclusive-features-patient/1")
    Call<List<PartnerFeature>> getProfileTagMasterData(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String auth1);

    /**
     * The search text is percent-encoded into the last path segment, so "heart care" is requested
     * as text-search-patient/1/heart%20care.
     */
    @GET("api/all-exclusive-features/text-search-patient/1/{text}")
    Call<List<PartnerFeature>> getProfileTagSearchData(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String auth1,
                                                       @Path("text") String text);

    /**
     * The userId sits between fixed segments, and the reply parses into the same
     * List<PartnerFeature> type as the master list.
     */
    @GET("api/all-exclusive-features/userId-appId/{userId}/1")
    Call<List<PartnerFeature>> getPatientSelectedData(@Header("Content-Type") String contentType,
                                                      @Header("Authorization") String auth1,
                                                      @Path("userId") String userId);

    /**
     * Call<Void> discards any response body, so the caller learns the outcome only from the HTTP
     * status. PartnerAddDelete is turned into the request body by the Retrofit converter.
     */
    @POST("api/all-exclusive-features/add-delete-mapping/1")
    Call<Void> addRemoveFeatureData(@Header("Content-Type") String contentType,
                                    @Header("Authorization") String auth1,
                                    @Body PartnerAddDelete partnerAddDelete);

    /**
     * The path is the e-consult speciality list, and the reply parses into DoctorSpltyModel items.
     */
    @GET("api/econsult-speciality")
    Call<ArrayList<DoctorSpltyModel>> getPartnerList(@Header("Content-Type") String content_Type, @Header("Authorization") String authorization);

    /**
     * partner_type_id fills the segment before the fixed /2, where the patient feature calls above
     * end in /1.
     */
    @GET("api/all-exclusive-features-partner/{partner_type_id}/2")
    Call<ArrayList<Filter>> getFilerList(@Header("Content-Type") String contentType,
                                         @Header("Authorization") String auth1,
                                         @Path("partner_type_id") String partner_type_id);

    /**
     * Returns Call<String>, so the reply body must be convertible to a plain String by the
     * configured converter. userId is placed before the fixed /1.
     */
    @GET("api/profile-picture/{userId}/1")
    Call<String> getUserProfilePic(@Header("Content-Type") String content_Type,
                                   @Header("Authorization") String auth1,
                                   @Path("userId") String userId);

    /**
     * The count and result requests for e-consult doctors post the same
     * EConsultDoctorDetailFilterRequest body to sibling paths. One filter object can therefore
     * serve both, one returning a CallingResponse and the other the matching list.
     */
    @POST("api/econsultdoctortdetails/count")
    Call<CallingResponse> getEConsultDoctorSearchCount(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String auth1,
                                                       @Body EConsultDoctorDetailFilterRequest request);

    @POST("api/econsultdoctortdetails")
    Call<List<EConsultDoctorDetail>> getEConsultDoctorSearchResult(@Header("Content-Type") String contentType,
                                                                   @Header("Authorization") String auth1,
                                                                   @Body EConsultDoctorDetailFilterRequest request);

    /**
     * Mirrors the e-consult pair: /count returns a CallingResponse, while the 1.0 path returns
     * HealthProviderDetails for the same HealthProviderFilterRequest.
     */
    @POST("api/partner-details-parameters/count")
    Call<CallingResponse> getHealthProviderSearchCount(@Header("Content-Type") String contentType,
                                                       @Header("Authorization") String auth1,
                                                       @Body HealthProviderFilterRequest request);

    @POST("api/partner-details-parameters/1.0")
    Call<ArrayList<HealthProviderDetails>> getHealthProviderSearchResult(@Header("Content-Type") String contentType,
                                                                         @Header("Authorization") String auth1,
                                                                         @Body HealthProviderFilterRequest request);

    /**
     * Posts a Calling body and reads back a CallingResponse, the same reply type used by the
     * count, payment, registration and cancellation calls.
     */
    @POST("api/persist-initial-sender-receiver")
    Call<CallingResponse> getCallingMobileNumber(@Header("Content-Type") String contentType,
                                                 @Header("Authorization") String auth1,
                                                 @Body Calling calling);

    /**
     * mob_no is a path segment while firebaseId is a query parameter. For mob_no "123" and
     * firebaseId "abc" the request is GET api/patient-login-with-firebaseid/123?firebaseId=abc. A
     * null firebaseId drops the query entirely.
     */
    @GET("api/patient-login-with-firebaseid/{mob_no}")
    Call<PatientLoginDetails> getPatientUserDetails(@Header("Content-Type") String contentType,
                                                    @Header("Authorization") String auth,
                                                    @Path("mob_no") String mob_no,
                                                    @Query("firebaseId") String firebaseId);

    /**
     * Same login path family without the firebase id, and the reply is read as a raw String rather
     * than parsed into PatientLoginDetails.
     */
    @GET("api/patient-login/{mob_no}")
    Call<String> getPartnerUserDetails(@Header("Content-Type") String contentType,
                                       @Header("Authorization") String auth, @Path("mob_no") String mob_no);

    /**
     * Takes only the Authorization header, with no Content-Type argument, and parses the reply
     * into DateModel.
     */
    @GET("api/current-server-time")

    Call<DateModel> getServerTime(@Header("Authorization") String token);

    /**
     * Multipart request whose single part is named jsonObj. The caller must build that
     * RequestBody, including its media type, because Retrofit sends a RequestBody part unchanged.
     */
    @Multipart
    @POST("v1.0/refer")
    Call<ReferBaseParameters> refernew(@Header("Authorization") String token, @Part("jsonObj") RequestBody jsonObj);

    /**
     * InvitePartnerBulkDto is also posted to the partner-consumer, bulk provider and vaccination
     * referral paths below. The path, not the body type, decides which endpoint receives it.
     */
    @POST("api/referus/update")
    Call<Void> invitepatientInBulk(@Header("Content-Type") String contentType,
                                   @Header("Authorization") String auth1,
                                   @Body InvitePartnerBulkDto invitePartnerBulkDto);

    @POST("api/retrive-notification/{userId}/1")
    Call<ArrayList<NotificationDtoWithMedia>> getAllNotification(@Header("Content-Type") String contentType,
                                                                 @Header("Authorization") String auth1,
                                                                 @Path("userId") String userId);

    /**
     * getState and getProviderMap use the same infoOn parameter but parse into different types, so
     * the value passed must match the shape this call expects.
     */
    @GET("v1.0/info")
    Call<CitiesBaseParameters> getCities(@Query("infoOn") String infoOn);

    /**
     * This method and invitePartnerInBulk target the identical path and differ only in body type:
     * ReferUsDTO here, InvitePartnerBulkDto there.
     */
    @POST("api/referuspartnerconsumer/update")
    Call<Void> callReferUsForConsumer(@Header("Content-Type") String contentType,
                                      @Header("Authorization") String auth1,
                                      @Body ReferUsDTO referUsDTO);

    @POST("api/referuspartnerconsumer/update")
    Call<Void> invitePartnerInBulk(@Header("Content-Type") String contentType,
                                   @Header("Authorization") String auth1,
                                   @Body InvitePartnerBulkDto invitePartnerBulkDto);

    /**
     * addDoctor posts one Provider to inviteproviders/update, while addProvider posts an
     * InvitePartnerBulkDto to the updatebulk sibling.
     */
    @POST("api/inviteproviders/update")
    Call<Void> addDoctor(@Header("Content-Type") String contentType,
                         @Header("Authorization") String auth1,
                         @Body Provider provider);

    @POST("api/inviteproviders/updatebulk")
    Call<Void> addProvider(@Header("Content-Type") String contentType,
                           @Header("Authorization") String auth1,
                           @Body InvitePartnerBulkDto invitePartnerBulkDto);


    @POST("api/upload/{uploadType}/{userId}")
    @Multipart
    Call<UploadMedia> uploadHealthRecordFile(@Header("Authorization") String auth,
                                             @Part MultipartBody.Part media,
                                             @Path("uploadType") String uploadType,
                                             @Path("userId") String userId);

    /**
     * Returns the emergency contacts for the user in the path as SelectedContact items.
     */
    @GET("api/all-emergency-contact/{userId}")
    Call<List<SelectedContact>> getEmergencyContactList(@Header("Content-Type") String contentType, @Header("Authorization") String auth1,
                                                        @Path("userId") String userId);

    /**
     * Posts a ReferEmergency body to a fixed path ending in /1. The Void result means only the
     * status reports success.
     */
    @POST("api/all-emergency-contact/register/1")
    Call<Void> registerEmergencyContact(@Header("Content-Type") String contentType,
                                        @Header("Authorization") String auth1,
                                        @Body ReferEmergency referEmergency);

    /**
     * Declared with a Void result, so although it is a GET, only the status code reaches the
     * caller.
     */
    @GET("api/all-emergency-contact/contact/{userId}/1")
    Call<Void> callEmergencyContact(@Header("Content-Type") String contentType, @Header("Authorization") String auth1,
                                    @Path("userId") String userId);

    /**
     * Parses the healthcare data for one user into a single PatientHealthcareData object.
     */
    @GET("api/healthcareRecords/{userId}")
    Call<PatientHealthcareData> getPatientHealthcareData(@Header("Content-Type") String contentType, @Header("Authorization") String auth1,
                                                         @Path("userId") String userId);

    /**
     * Takes only the Authorization header and a HealthRecords body. With no Content-Type argument,
     * the body's media type comes from the converter.
     */
    @POST("api/healthcarerecords/update ")
    Call<Void> uploadHealthRecordsData(@Header("Authorization") String auth,
                                       @Body HealthRecords healthRecords);

    /**
     * ReadNotification is sent as the body and nothing is read back beyond the status.
     */
    @POST("api/read-notification")
    Call<Void> readNotification(@Header("Content-Type") String contentType,
                                @Header("Authorization") String auth1,
                                @Body ReadNotification readNotificationRequest);

    /**
     * Takes no Authorization argument, only Content-Type, and parses the reply into
     * getProviderAppConfigDetails.
     */
    @GET("api/patient-public-details")
    Call<getProviderAppConfigDetails>  getAllnewConfigData(@Header("Content-Type") String content_Type);

    /**
     * Posts a PlaceOrderRequest under api/orderpayment/, the same prefix savePaymentDetail uses
     * with a PaymentDetailRequest. Both read back a CallingResponse.
     */
    @POST("api/orderpayment/placeorder")
    Call<CallingResponse>  createOrderInRazorPay(@Header("Content-Type") String content_Type,
                                                  @Header("Authorization") String auth,
                                                  @Body PlaceOrderRequest placeOrderRequest);

    /**
     * The reply is kept as a raw Gson JsonArray instead of a typed list, so the caller must read
     * each element's fields by name.
     */
    @GET("api/transaction/{userId}")
    Call<JsonArray>  gettransactionHistory(@Header("Content-Type") String content_Type,
                                                  @Header("Authorization") String auth,
                                                  @Path("userId") String userId);

    @POST("api/orderpayment/savepaymentinfo")
    Call<CallingResponse>  savePaymentDetail(@Header("Content-Type") String content_Type,
                                             @Header("Authorization") String auth,
                                             @Body PaymentDetailRequest paymentDetailRequest);

    /**
     * Lists the stored addresses. getAddressById reuses the same GetAllAddressBaseParameters type
     * for a single id.
     */
    @GET("v1.0/address")
    Call<GetAllAddressBaseParameters> getAllAddress(@Header("Authorization") String token);

    /**
     * PUT on the order resource with five named text parts and no file. uploadPrescription2 POSTs
     * to the same path with a file part and without orderId. Each RequestBody must be built by the
     * caller with a suitable media type.
     */
    @Multipart
    @PUT("v1.0/order")
    Call<PrescriptionUploadBaseParameters> repeatOrder(@Header("Authorization") String authenticationHeaader,
                                                       @Part("orderType") RequestBody orderType,
                                                       @Part("partnerId") RequestBody partnerId,
                                                       @Part("note") RequestBody note,
                                                       @Part("orderId") RequestBody orderId,
                                                       @Part("address_id") RequestBody address_id);

    /**
     * partnerid goes into the path and service into the query, so partner "17" with service "x"
     * becomes v1.0/partner/17?service=x. A null service drops the query.
     */
    @GET("v1.0/partner/{partnerid}")
    Call<PartnerDataBaseParameters> getPartnerDetails(
            @Header("Authorization") String authenticationHeaader,
            @Path("partnerid") String partnerId,
            @Query("service") String service
    );

    /**
     * Both ids fill path segments in order, so user "42" and notification "7" give
     * api/delete-notification/42/7/1. Retrofit throws if either is null.
     */
    @GET("api/delete-notification/{userId}/{id}/1")
    Call<Void>  deleteNotification(@Header("Content-Type") String content_Type,
                                   @Header("Authorization") String auth,
                                   @Path("userId") String userId,@Path("id") String id);

    /**
     * Posts InvitePartnerBulkDto to the vaccination referral path; the Void result carries no
     * body.
     */
    @POST("api/refer-for-vaccination")
    Call<Void> referforVaccination(@Header("Content-Type") String contentType,
                                  @Header("Authorization") String auth1,
                                  @Body InvitePartnerBulkDto invitePartnerBulkDto);

    /**
     * One createEdit endpoint takes the RegistrationDTO for both cases and answers with a
     * CallingResponse.
     */
    @POST("api/vaccination/registration/createEdit")
    Call<CallingResponse> covidMemberRegistration(@Header("Content-Type") String contentType,
                                                  @Header("Authorization") String auth1, @Body RegistrationDTO register);

    /**
     * userId and applicationId both go in the query string, unlike most api/ calls that put userId
     * in the path. A null value leaves that parameter out.
     */
    @GET("api/vaccination/registration")
    Call<Registration> getcovidMemberRegistrationList(@Header("Authorization") String auth1,@Query("userId") String userId,
                                                      @Query("applicationId") String applicationId);

    /**
     * getOtp and getOtpForOldNumber hit the same URL, and this one adds countryCode. Phone "123"
     * with code "1" requests v1.0/otp?phone=123&countryCode=1.
     */
    @GET("v1.0/otp")
    Call<OtpBaseParameters> getOtp(@Query("phone") String phone, @Query("countryCode") String countryCode);

    /**
     * The Authorization token is the only input, and the reply parses into
     * ExistingUserBaseParameters.
     */
    @GET("v1.0/user")
    Call<ExistingUserBaseParameters> getExistingUserDetails(@Header("Authorization") String token);


    @FormUrlEncoded
    @POST("v1.0/user")
    Call<RegisterBaseParameters> registerUser(@Header("Authorization") String token,
                                              @Field("name") String name,
                                              @Field("email") String email,
                                              @Field("phone") String phone,
                                              @Field("reg_type") String regType);

    /**
     * Same v1.0/otp path as getOtp but a POST with a form body, so only the verb separates this
     * request from getOtp. No Authorization header is sent.
     */
    @FormUrlEncoded
    @POST("v1.0/otp")
    Call<OtpBaseParameters> verifyOtp(@Field("otp") String otp,
                                      @Field("phone") String phone,
                                      @Field("firebaseKey") String firebaseKey);


    /**
     * Sends the new firebaseKey as a form field together with the current token.
     */
    @FormUrlEncoded
    @POST("v1.0/fcm")
    Call<FcmRefreshBaseParameters> refreshFcmToken(@Header("Authorization") String token,
                                                   @Field("firebaseKey") String firebasekey);

    /**
     * PUT with no body parameter on the user resource. The token in the header is the only input,
     * and a TokenBaseParameters reply comes back.
     */
    @PUT("v1.0/user")
    Call<TokenBaseParameters> getRefreshedToken(@Header("Authorization") String token);

    /**
     * Builds v1.0/partner with six query parameters in declaration order. Each one is a String, so
     * the caller must format coordinates and radius: lat "12.5", lng "77.1", radius "5" give
     * ?lat=12.5&lng=77.1&radius=5&... Any null argument is omitted.
     */
    @GET("v1.0/partner")
    Call<DoctorHospitalBaseParameters> getAllDoctorAndHospitalPartnerDetails(
            @Header("Authorization") String authenticationHeader,
            @Query("lat") String latitude,
            @Query("lng") String longitude,
            @Query("radius") String radius,
            @Query("pref") String pref,
            @Query("typeName") String typeName,
            @Query("service") String service
            );

    /**
     * Sends exactly the same request as getAllDoctorAndHospitalPartnerDetails; only the reply type
     * differs, PartnerDataBaseParameters here.
     */
    @GET("v1.0/partner")
    Call<PartnerDataBaseParameters> getAllPartnerDetails(
            @Header("Authorization") String authenticationHeader,
            @Query("lat") String latitude,
            @Query("lng") String longitude,
            @Query("radius") String radius,
            @Query("pref") String pref,
            @Query("typeName") String typeName,
            @Query("service") String service
    );



    /**
     * ProfileRequestParameters is not a RequestBody, so Retrofit converts it with its registered
     * converter into a part named jsonObj.
     */
    @Multipart
    @POST("v1.0/user/1")
    Call<ProfileRequestBaseParameters> profileWithoutImageMetamug2(@Header("Authorization")
                                                                           String authentication,
                                                                   @Part("jsonObj")
                                                                           ProfileRequestParameters profileRequestParameters);


    /**
     * Same path and jsonObj part as profileWithoutImageMetamug2, plus an unnamed part whose form
     * name and filename come from the MultipartBody.Part.
     */
    @Multipart
    @POST("v1.0/user/1")
    Call<ProfileRequestBaseParameters> profileWithImageMetamug(@Header("Authorization")
                                                                       String authentication,
                                                              @Part("jsonObj")
                                                                       ProfileRequestParameters profileRequestParameters,
                                                              @Part
                                                                       MultipartBody.Part profile_picture);



    /**
     * The upload type wrx_patient_profile is fixed in the path, unlike uploadHealthRecordFile,
     * where the type is a parameter. The Void result drops any reply body.
     */
    @Multipart
    @POST("api/upload/wrx_patient_profile/{userId}")
    Call<Void> uploadProfilePicture(@Header("Authorization") String auth,
                                    @Part MultipartBody.Part media,
                                    @Path("userId") String userId);

    /**
     * Without countryCode this produces only ?phone=..., the same request as getOtp with a null
     * country code.
     */
    @GET("v1.0/otp")
    Call<OtpBaseParameters> getOtpForOldNumber(@Query("phone") String phone);

    /**
     * userId fills the path, and the reply parses into a List of UpcomingConsultation.
     */
    @GET("api/medimetry/userConsultation/{userId}")
    Call<List<UpcomingConsultation>> getUpcomingEconsult(@Header("Authorization") String auth,
                                                         @Path("userId") String userId);

    /**
     * Cancellation is a GET with the consultation code in the path, and a CallingResponse carries
     * the reply.
     */
    @GET("api/medimetry/cancelEconsultation/{consultationCode}")
    Call<CallingResponse> cancelUpcomingEconsult(@Header("Authorization") String auth,
                                                         @Path("consultationCode") String consultationCode);
    /**
     * Multipart POST combining one unnamed file part with four named text parts: orderType,
     * partnerId, note and address_id. Those names are the form names sent on the wire.
     */
    @Multipart
    @POST("v1.0/order")
    Call<PrescriptionUploadBaseParameters>  uploadPrescription2(@Header("Authorization") String authenticationHeaader,
                                                               @Part MultipartBody.Part file,
                                                               @Part("orderType") RequestBody orderType,
                                                               @Part("partnerId") RequestBody partnerId,
                                                               @Part("note") RequestBody note,
                                                               @Part("address_id") RequestBody address_id);

    /**
     * limit and offset are Strings copied into the query as given, so "10" and "20" give
     * v1.0/order?limit=10&offset=20.
     */
    @GET("v1.0/order")
    Call<PrescriptionsBaseParameters> getAllPrescriptions(@Header("Authorization") String token,
                                                          @Query("limit") String limit,
                                                          @Query("offset") String offset);

    /**
     * Sends the same GET as getAllPrescriptions and differs only in parsing into
     * StoredPrescriptionsBaseParameters.
     */
    @GET("v1.0/order")
    Call<StoredPrescriptionsBaseParameters> getAllStoredPrescriptions(@Header("Authorization") String token,
                                                                      @Query("limit") String limit,
                                                                      @Query("offset") String offset);

    /**
     * Same limit/offset query pattern on the ptp resource, parsed into RxHistoryBaseParameters.
     */
    @GET("v1.0/ptp")
    Call<RxHistoryBaseParameters> getPrescriptionByPtp(@Header("Authorization") String token,
                                                       @Query("limit") String limit,
                                                       @Query("offset") String offset);

    /**
     * Same limit/offset query pattern on the file resource, parsed into
     * PatientFilesBaseParameters.
     */
    @GET("v1.0/file")
    Call<PatientFilesBaseParameters> getAllFiles(@Header("Authorization") String token,
                                                 @Query("limit") String limit,
                                                 @Query("offset") String offset);

    /**
     * Takes only the token and returns YouTubeBaseParameters.
     */
    @GET("v1.0/youtube")
    Call<YouTubeBaseParameters> getYoutubeVideos(@Header("Authorization") String token);

    /**
     * searchTerm and locality go into the query and are escaped by Retrofit, so spaces are safe to
     * pass. A null locality is left out.
     */
    @GET("v1.0/search")
    Call<SearchPartnerBaseParameters> searchPartners(@Header("Authorization") String token,
                                                     @Query("searchTerm") String searchTerm,
                                                     @Query("locality") String locality);

    /**
     * Uses the same v1.0/info URL as getCities; the note there on matching infoOn to the reply
     * type applies here.
     */
    @GET("v1.0/info")
    Call<StateBaseParameters> getState(@Query("infoOn") String infoOn);

    /**
     * The int id is written in decimal into the path, so 305 becomes v1.0/order/305. Being a
     * primitive, it can never be null.
     */
    @GET("v1.0/order/{prescriptionid}")
    Call<StoredPrescriptionsBaseParameters> getPrescriptionById(@Header("Authorization") String token,
                                                                @Path("prescriptionid") int prescriptionId);

    /**
     * Likewise writes the int address id into the path, so 12 requests v1.0/address/12.
     */
    @GET("v1.0/address/{addressid}")
    Call<GetAllAddressBaseParameters> getAddressById(@Header("Authorization") String token,
                                                     @Path("addressid") int address_id);

    /**
     * Note the v1.1 prefix: this info lookup uses a different API version from getCities and
     * getState.
     */
    @GET("v1.1/info")
    Call<PartnerServicesBaseParameters> getProviderMap(@Query("infoOn") String infoOn);

    /**
     * Posts a new address as a converted jsonObj part. updateAddress3 sends the same part type
     * with the address id added to the path.
     */
    @Multipart
    @POST("v1.0/address")
    Call<AddressBaseParameters> saveAddress3(@Header("Authorization") String token,
                                             @Part("jsonObj") ProfileRequestNew requestBody);

    /**
     * The only request difference from saveAddress3 is the {addressid} segment, filled from the
     * int argument, for example v1.0/address/12.
     */
    @Multipart
    @POST("v1.0/address/{addressid}")
    Call<AddressBaseParameters> updateAddress3(@Header("Authorization") String token,
                                               @Part("jsonObj") ProfileRequestNew requestBody,
                                               @Path("addressid") int address_id);

    /**
     * Takes no arguments and no headers at all.
     */
    @GET("v1.0/app")
    Call<VersionBaseParameters> getVersionDetails();

    /**
     * Posts a Reorder body with only the Authorization header; the Void result means the status is
     * the only feedback.
     */
    @POST("api/patientleadreorder")
    Call<Void> reOrder(@Header("Authorization") String token,@Body Reorder reorder);

    /**
     * FirebaseUpdate is both the posted body and the parsed reply type.
     */
    @POST("api/check-and-update-firebaseid")
    Call<FirebaseUpdate> updateFirebaseId(@Header("Content-Type") String contentType,
                                         @Header("Authorization") String auth1,
                                         @Body FirebaseUpdate firebaseUpdate);

    /**
     * The path placeholder is ptpid but the Java argument is orderId; whatever it holds fills
     * v1.0/ptp/{ptpid}.
     */
    @GET("v1.0/ptp/{ptpid}")
    Call<RxHistoryBaseParameters> getSinglePrescriptionByPtp(@Header("Authorization") String token,
                                                             @Path("ptpid") String orderId);

    /**
     * Both the login and the otp go into path segments of a GET, so they appear in the request URL
     * itself. No Authorization header is taken.
     */
    @GET("api/otp-password-new/{login}/{otp}")
    Call<requestToGenerateNewAuthTokenObj> requestToGenerateNewAuthToken(@Path("login") String username,
                                                                         @Path("otp") String otp);

    /**
     * Posts a UserViewedDto and parses the reply into BiographyDetailsDto.
     */
    @POST("api/biography-text-audio")
    Call<BiographyDetailsDto> getBiographyDetails(@Header("Content-Type") String content_Type,
                                                  @Header("Authorization") String auth,
                                                  @Body UserViewedDto userViewedDto);

    /**
     * All input is passed as query parameters. The date is a String, and each Boolean flag is sent
     * as true or false, or left out when null. For example, date "d" with true and false gives
     * ?date=d&isFirstHalf=true&isSecondHalf=false. The reply is a bare Long.
     */
    @POST("api/convert-date-to-epoch")
    Call<Long> convertDateToEpoch(@Header("Content-Type") String content_Type,
                                  @Header("Authorization") String auth,
                                  @Query("date") String date,
                                  @Query("isFirstHalf") Boolean isFirstHalf,
                                  @Query("isSecondHalf") Boolean isSecondHalf);

}
