/*
 * Stores and reads the patient app's login state, tokens, profile, address, location, permission
 * flags and other saved values in one Android SharedPreferences file. The constructor opens the
 * file and creates one Editor per instance. Every write method stages its puts on that editor and
 * then calls commit(), which writes to the file before returning, so a later read through any
 * instance sees the new value. Getters read straight from preferences and return null for unset
 * strings, false for booleans and 0 for ints. The one exception is getProfileImagePath, which
 * returns an empty string when unset. Some values are derived: profile names are split into a
 * count plus indexed keys, and the AWS bucket gains a trailing slash when read.
 */
package com.evsaren.patient.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AwsParameters;

import java.util.ArrayList;
import java.util.List;

public class PrefManager {
    // Context
    Context context;
    // Shared Preferences
    SharedPreferences preferences;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    /**
     * Tag passed to LogActivity.log by the two profile-name methods; it is static but not final,
     * so all instances share it.
     */
    private static String TAG = "PrefManager";
    // Shared preferences file name
    private static final String PREF_NAME = "EvsaRen";
    // Shared preferences keys
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    /**
     * The string values of these keys are what is stored on disk. Changing one makes data already
     * saved under the old name unreachable through this class, though it stays in the file until
     * clearSession.
     */
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_MOBILE_NUMBER = "mobile_number";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_EMAIL_IS_VERIFIED = "email_is_verified";
    private static final String KEY_SELECTED_CITY = "selected_city";
    private static final String KEY_NAME = "name";
    private static final String KEY_TERMS_AND_CONDITIONS_APPROVED = "terms_and_conditions";
    private static final String KEY_LOCATION_ACCESS_PERMISSION_GRANTED = "location_permission";
    private static final String KEY_GALLERY_ACCESS_PERMISSION_GRANTED = "gallery_permission";
    private static final String KEY_IS_WAITING_FOR_SMS = "isWaitingForSms";
    private static final String KEY_TOKEN_ACCESS = "token_access";
    private static final String KEY_TOKEN_TYPE = "token_type";
    private static final String KEY_TOKEN_EXPIRY_TIME = "token_expiry_time";
    private static final String KEY_TOKEN_EXPIRY_DATE = "token_expiry_date";
    private static final String KEY_TOKEN_IS_ACTIVE_USER = "token_is_active_user";
    private static final String KEY_TOKEN_IS_MOBILE_VERIFIED = "token_is_mobile_verified";
    private static final String KEY_TOKEN_IS_REGISTERED_USER = "token_is_registered_user";
    private static final String KEY_FCM = "fcm";
    /**
     * PROFILEPICPATH and KEY_PROFILE_PIC_PATH are two distinct keys. setProfileImagePath and
     * getProfileImagePath use the first, while setIsProfilePic and getProfilePicPath use the
     * second, so a path written through one pair is not seen by the other.
     */
    public static final String PROFILEPICPATH = "profilepicpath";
    public static final String KEY_PROFILE_PIC_PATH = "profile_pic_path";
    public static final String KEY_PROFILE_IS_COMPLETE = "profile_is_complete";
    public static final String KEY_PATIENT_ID = "patient_id";
    public static final String KEY_DOB = "patient_dob";
    /**
     * KEY_DOB_SET is a separate flag. Nothing here sets it when KEY_DOB or the day, month and year
     * ints are written, so callers must call setDOBset themselves.
     */
    public static final String KEY_DOB_SET = "dob_set";
    public static final String KEY_PROFILE_PIC_SET = "profile_pic_set";
    public static final String KEY_USER_FIRST_TIME = "user_first_time";
    /**
     * Day, month and year are stored as three ints, independent of the KEY_DOB string; this class
     * does not keep the four in step.
     */
    public static final String KEY_DOB_DAY = "patient_dob_day";
    public static final String KEY_DOB_MONTH = "patient_dob_month";
    public static final String KEY_DOB_YEAR = "patient_dob_year";
    public static final String KEY_GENDER_SELECTED = "gender";
    public static final String KEY_ALTERNATE_PHONE = "alternate_phone";
    public static final String KEY_ADDRESS_LINE_1 = "patient_address_line_1";
    public static final String KEY_ADDRESS_LINE_2 = "patient_address_line_2";
    public static final String KEY_ADDRESS_TYPE = "patient_address_type";
    public static final String KEY_ADDRESS_LANDMARK = "patient_address_landmark";
    public static final String KEY_ADDRESS_CITY = "patient_address_city";
    public static final String KEY_ADDRESS_STATE_ID = "patient_state_id";
    public static final String KEY_ADDRESS_PINCODE = "patient_address_pincode";
    /**
     * The address-and-profile flag, the address flag and the profile-complete flag are independent
     * of each other. Writing address fields changes none of them.
     */
    public static final String KEY_ADDRESS_AND_PROFILE_ADDED = "patient_address_and_profile_added";
    public static final String KEY_ADDRESS_ADDED = "patient_address_added";
    /**
     * This is a prefix, not a full key: each name is stored under this text plus its list index,
     * as in patient_names_0 and patient_names_1.
     */
    public static final String KEY_PATIENT_NAMES = "patient_names_";
    /**
     * Holds how many indexed name keys getPatientProfileNames reads back.
     */
    public static final String KEY_TOTAL_NUMBER_OF_NAMES = "patient_total_number_of_names";
    public static final String KEY_PATIENT_ALL_PERMISSIONS_ASKED = "patient_all_permissions_asked";
    public static final String USER_ID= "user_id";
    public static final String MMID= "mmid";
    public static final String MMTOKEN= "mmtoken";
    public static final String KEY_LATITUDE= "latitude";
    public static final String KEY_LONGITUDE= "longitude";
    public static final String KEY_FIRST_TIME_PARTNER_LOADING= "first_time_partner_loading";
    public static final String KEY_AWS_ACCESS= "aws_access";
    public static final String KEY_AWS_SECRET= "aws_secret";
    public static final String KEY_AWS_BUCKET= "aws_bucket";
    public static final String KEY_AWS_SQS_REGION= "aws_sqs_region";
    public static final String KEY_IS_CONTACT_REGISTERED= "is_contact_registered";
    public static final String FLAG= "flag";
    public static final String KEY_MO_ENGAGE_UPDATED= "isMoEngageUpdated";
    public static final String STORE_JSON_DATA= "store_json_data";
    public static final String EVSAREN_AUTH_TOKEN= "evsaren_auth_token";
    public static final String PARTNER_TYPE_ID_FOR_FILTER= "partnet_type_id_for_filter";
    public static final String SELECTED_FILTER_DATA= "selected_filter_data";
    public static final String FIREBASEIDRECEIVED= "fireBaseIdReceived";
    /**
     * Instance field rather than a constant; only the constructor reads it.
     */
    int PRIVATE_MODE = 0;

    // Constructor
    public PrefManager(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE. Every PrefManager in the process opens the same "EvsaRen"
        // file, so values written through one instance are visible through the others.
        preferences = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The same editor is reused by every setter on this instance. Each setter commits straight
        // after its puts, so no staged change is left waiting between calls.
        editor = preferences.edit();
    }

    /**
     * This removes every key in the "EvsaRen" file, not only the login state. The FCM key, AWS
     * values, permission flags and first-time flags are cleared as well.
     */
    public void clearSession() {
        // clear() is applied before any puts staged in the same commit, regardless of call order.
        // Because every setter here commits at once, nothing is pending, and the file ends up
        // empty.
        editor.clear();
        // commit() writes synchronously on the calling thread; its boolean success result is not
        // checked here.
        editor.commit();
    }

    /**
     * Stores the name, email and verification flag in one commit. It does not touch
     * KEY_IS_LOGGED_IN, so isLoggedIn keeps its old value until setLoggedIn is called.
     */
    public void createLogin(String name, String email,boolean isVerified) {
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_EMAIL, email);
        editor.putBoolean(KEY_EMAIL_IS_VERIFIED, isVerified);
        editor.commit();
    }

    /**
     * Returns the token from whichever of setTokenDetails or setRefreshedTokenDetails ran last,
     * since both write this key. It returns null if neither has run, or after clearSession.
     */
    public String getAccessToken(){
        return preferences.getString(KEY_TOKEN_ACCESS, null);
    }

    /**
     * Builds a new AwsParameters from the four values saved by setAWSKeys; any value never saved
     * comes back as null.
     */
    public AwsParameters getAwsCredentials(){
        AwsParameters awsParameters = new AwsParameters();
        awsParameters.setAwsAccess(preferences.getString(KEY_AWS_ACCESS, null));
        awsParameters.setAwsSecret(preferences.getString(KEY_AWS_SECRET, null));
        awsParameters.setAwsBucket(preferences.getString(KEY_AWS_BUCKET, null));
        awsParameters.setAwsSqsRegion(preferences.getString(KEY_AWS_SQS_REGION, null));
        // Adds a trailing slash to the stored bucket, so a bucket saved as reports gives reports/.
        // With no bucket stored, getString yields null, and string concatenation turns that into
        // the text null followed by a slash.
        awsParameters.setAwsBucketWithSlash(preferences.getString(KEY_AWS_BUCKET, null)+"/");
        return awsParameters;
    }

    public String getDOB(){
        return preferences.getString(KEY_DOB, null);
    }

    /**
     * Returns 0 when no day was saved, which a caller cannot tell apart from a saved 0. The month
     * and year getters below behave the same way.
     */
    public int getDobDay(){
        return preferences.getInt(KEY_DOB_DAY, 0);
    }

    public int getDobMonth(){
        return preferences.getInt(KEY_DOB_MONTH, 0);
    }

    public int getDobYear(){
        return preferences.getInt(KEY_DOB_YEAR, 0);
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, null);
    }

    public String getFcmKey() {
        return preferences.getString(KEY_FCM, null);
    }

    public String getFlag() {
        return preferences.getString(FLAG, null);
    }

    public String getJsonData() {
        return preferences.getString(STORE_JSON_DATA, null);
    }

    public String getKeyAddressCity(){
        return preferences.getString(KEY_ADDRESS_CITY, null);
    }

    public String getKeyAddressLandmark(){
        return preferences.getString(KEY_ADDRESS_LANDMARK, null);
    }

    public String getKeyAddressLine1(){
        return preferences.getString(KEY_ADDRESS_LINE_1, null);
    }

    public String getKeyAddressLine2(){
        return preferences.getString(KEY_ADDRESS_LINE_2, null);
    }

    public String getKeyAddressPincode(){
        return preferences.getString(KEY_ADDRESS_PINCODE, null);
    }

    public String getKeyAddressType(){
        return preferences.getString(KEY_ADDRESS_TYPE, null);
    }

    public String getKeyAlternatePhone(){
        return preferences.getString(KEY_ALTERNATE_PHONE, null);
    }

    public String getKeyGenderSelected(){
        return preferences.getString(KEY_GENDER_SELECTED, null);
    }

    public String getKeyPatientId(){
        return preferences.getString(KEY_PATIENT_ID, null);
    }

    /**
     * Latitude and longitude are kept as the strings passed to the setters; no parsing or range
     * check happens here.
     */
    public String getLatitue() {
        return preferences.getString(KEY_LATITUDE, null);
    }

    public String getLongitude() {
        return preferences.getString(KEY_LONGITUDE, null);
    }

    public String getMMId() {
        return preferences.getString(MMID, null);
    }

    public String getMMToken() {
        return preferences.getString(MMTOKEN, null);
    }

    public String getMobileNumber() {
        return preferences.getString(KEY_MOBILE_NUMBER, null);
    }

    public String getName() {
        return preferences.getString(KEY_NAME, null);
    }

    public String getPartnerTypeId() {
        return preferences.getString(PARTNER_TYPE_ID_FOR_FILTER, null);
    }

    /**
     * Rebuilds the list by reading the stored count, then the keys patient_names_0 up to count
     * minus one. With a count of 2 it reads patient_names_0 and patient_names_1 and returns two
     * items. With no count saved, the loop runs zero times and an empty list comes back.
     */
    public List<String> getPatientProfileNames() {
        List<String> patientNames = new ArrayList<>();
        int nameCount = preferences.getInt(KEY_TOTAL_NUMBER_OF_NAMES, 0);
        for(int i = 0;i < nameCount;i++){
            // An index whose key is missing adds a null element rather than being skipped, so the
            // list size always equals the stored count.
            patientNames.add(preferences.getString(KEY_PATIENT_NAMES+i, null));
            LogActivity.log(TAG, "Names fetched "+KEY_PATIENT_NAMES+i);
        }
        return patientNames;
    }

    /**
     * Unlike the other string getters, this one defaults to an empty string rather than null when
     * nothing was saved.
     */
    public String getProfileImagePath(){
        return preferences.getString(PROFILEPICPATH, "");
    }

    public String getProfilePicPath(){
        return preferences.getString(KEY_PROFILE_PIC_PATH, null);
    }

    public String getSelectedCity(){
        return preferences.getString(KEY_SELECTED_CITY, null);
    }

    public String getSelectedFilterData(){
        return preferences.getString(SELECTED_FILTER_DATA, null);
    }

    /**
     * Returns the state id that setAddressDetails stored as text, so a stateId of 12 comes back as
     * the string 12. Callers that need a number must parse it.
     */
    public String getStateCountryId(){
        return preferences.getString(KEY_ADDRESS_STATE_ID, null);
    }

    public String getTokenExpiryDate(){
        return preferences.getString(KEY_TOKEN_EXPIRY_DATE, null);
    }

    public String getUserId() {
        return preferences.getString(USER_ID, null);
    }

    public String getEvsarenToken() {
        return preferences.getString(EVSAREN_AUTH_TOKEN, null);
    }

    public boolean getfireBaseIdReceived() {
        return preferences.getBoolean(FIREBASEIDRECEIVED, false);
    }


    public boolean isAddressAdded(){
        return preferences.getBoolean(KEY_ADDRESS_ADDED, false);
    }

    public boolean isAddressAndProfileComplete(){
        return preferences.getBoolean(KEY_ADDRESS_AND_PROFILE_ADDED, false);
    }

    public boolean isAllpermissionAsked(){
        return preferences.getBoolean(KEY_PATIENT_ALL_PERMISSIONS_ASKED, false);
    }

    public boolean isDobSet(){
        return preferences.getBoolean(KEY_DOB_SET, false);
    }

    public boolean isEmailVerified() {
        return preferences.getBoolean(KEY_EMAIL_IS_VERIFIED, false);
    }

    public boolean isFirstTimePartnerLoadingCompleted() {
        return preferences.getBoolean(KEY_FIRST_TIME_PARTNER_LOADING, false);
    }

    public boolean isGalleryPermissionGranted() {
        return preferences.getBoolean(KEY_GALLERY_ACCESS_PERMISSION_GRANTED, false);
    }

    public boolean isIsContactRegistered() {
        return preferences.getBoolean(KEY_IS_CONTACT_REGISTERED, false);
    }

    public boolean isLocationPermissionGranted() {
        return preferences.getBoolean(KEY_LOCATION_ACCESS_PERMISSION_GRANTED, false);
    }

    /**
     * After clearSession this returns false, because the key is removed and the default applies.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public boolean isMoEnageUpdated() {
        return preferences.getBoolean(KEY_MO_ENGAGE_UPDATED, false);
    }

    public boolean isProfileComplete(){
        return preferences.getBoolean(KEY_PROFILE_IS_COMPLETE, false);
    }

    public boolean isProfilePicSet(){
        return preferences.getBoolean(KEY_PROFILE_PIC_SET, false);
    }

    /**
     * Defaults to false, so a fresh install or a cleared file reads as not first time unless
     * setUserFirstTime(true) was called.
     */
    public boolean isUserFirstTime(){
        return preferences.getBoolean(KEY_USER_FIRST_TIME, false);
    }

    public boolean isWaitingForSms() {
        return preferences.getBoolean(KEY_IS_WAITING_FOR_SMS, false);
    }

    /**
     * Each single-value setter follows the same pattern: one put, then a blocking commit. A
     * sequence of n setter calls therefore makes n separate writes.
     */
    public void saveFcmKey(String key) {
        editor.putString(KEY_FCM, key);
        editor.commit();
    }

    /**
     * Writes all four values in one commit, so they change together. The slash-suffixed bucket is
     * not stored; it is derived on each read in getAwsCredentials.
     */
    public void setAWSKeys(String access, String secret, String bucket, String region){
        editor.putString(KEY_AWS_ACCESS, access);
        editor.putString(KEY_AWS_SECRET, secret);
        editor.putString(KEY_AWS_BUCKET, bucket);
        editor.putString(KEY_AWS_SQS_REGION, region);
        editor.commit();
    }
    /**
     * All seven values are written in one commit, whereas calling the seven single-field setters
     * below would commit seven times. stateId is converted to text, so getStateCountryId returns a
     * string. The address-added flags are left unchanged.
     */
    public void setAddressDetails(String line_1, String line_2, String type, String landmark, String city, String pinCode, int stateId){
        editor.putString(KEY_ADDRESS_LINE_1, line_1);
        editor.putString(KEY_ADDRESS_LINE_2, line_2);
        editor.putString(KEY_ADDRESS_TYPE, type);
        editor.putString(KEY_ADDRESS_LANDMARK, landmark);
        editor.putString(KEY_ADDRESS_CITY, city);
        editor.putString(KEY_ADDRESS_STATE_ID, String.valueOf(stateId));
        editor.putString(KEY_ADDRESS_PINCODE, pinCode);
        editor.commit();
    }

    public void setAllPermissionsAsked(boolean isAsked){
        editor.putBoolean(KEY_PATIENT_ALL_PERMISSIONS_ASKED, isAsked);
        editor.commit();
    }

    public void setDOB(String dob){
        editor.putString(KEY_DOB, dob);
        editor.commit();
    }

    /**
     * Only sets the flag; it does not check that a date of birth has been stored.
     */
    public void setDOBset(boolean isSet){
        editor.putBoolean(KEY_DOB_SET, isSet);
        editor.commit();
    }

    public void setFirstTimePartnerLoadingCompelted(boolean isCompleted) {
        editor.putBoolean(KEY_FIRST_TIME_PARTNER_LOADING, isCompleted);
        editor.commit();
    }

    public void setFlag(String fllag) {
        editor.putString(FLAG, fllag);
        editor.commit();
    }

    public void setGalleryPermission(boolean isGranted) {
        editor.putBoolean(KEY_GALLERY_ACCESS_PERMISSION_GRANTED, isGranted);
        editor.commit();
    }

    public void setIsContactRegistered(boolean isContact) {
        editor.putBoolean(KEY_IS_CONTACT_REGISTERED, isContact);
        editor.commit();
    }

    /**
     * Sets the uploaded flag and the path together in one commit. Passing null as the path removes
     * that key, so getProfilePicPath then returns null.
     */
    public void setIsProfilePic(boolean isUplaoded, String path){
        editor.putBoolean(KEY_PROFILE_PIC_SET, isUplaoded);
        editor.putString(KEY_PROFILE_PIC_PATH, path);
        editor.commit();
    }

    public void setIsWaitingForSms(boolean isWaiting) {
        editor.putBoolean(KEY_IS_WAITING_FOR_SMS, isWaiting);
        editor.commit();
    }

    /**
     * Stores the text exactly as given, with no JSON parsing or validation, so getJsonData returns
     * the same string or null.
     */
    public void setJsonData(String data) {
        editor.putString(STORE_JSON_DATA, data);
        editor.commit();
    }

    public void setKeyAddressAdded(boolean isAdded){
        editor.putBoolean(KEY_ADDRESS_ADDED, isAdded);
        editor.commit();
    }

    public void setKeyAddressAndProfileAdded(boolean isAdded){
        editor.putBoolean(KEY_ADDRESS_AND_PROFILE_ADDED, isAdded);
        editor.commit();
    }

    public void setKeyAddressCity(String city){
        editor.putString(KEY_ADDRESS_CITY, city);
        editor.commit();
    }

    public void setKeyAddressLandmark(String landmark){
        editor.putString(KEY_ADDRESS_LANDMARK, landmark);
        editor.commit();
    }

    public void setKeyAddressLine1(String line_1){
        editor.putString(KEY_ADDRESS_LINE_1, line_1);
        editor.commit();
    }

    public void setKeyAddressLine2(String line_2){
        editor.putString(KEY_ADDRESS_LINE_2, line_2);
        editor.commit();
    }
    public void setKeyAddressPincode(String pincode){
        editor.putString(KEY_ADDRESS_PINCODE, pincode);
        editor.commit();
    }
    public void setKeyAddressType(String type){
        editor.putString(KEY_ADDRESS_TYPE, type);
        editor.commit();
    }

    public void setKeyAlternatePhone(String alternatePhone){
        editor.putString(KEY_ALTERNATE_PHONE, alternatePhone);
        editor.commit();
    }

    public void setKeyEmail(String email) {
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    public void setKeyGenderSelected(String gender){
        editor.putString(KEY_GENDER_SELECTED, gender);
        editor.commit();
    }

    public void setKeyName(String name) {
        editor.putString(KEY_NAME, name);
        editor.commit();
    }

    public void setKeyPatientDobDay(int day){
        editor.putInt(KEY_DOB_DAY, day);
        editor.commit();
    }

    public void setKeyPatientDobMonth(int month){
        editor.putInt(KEY_DOB_MONTH, month);
        editor.commit();
    }

    public void setKeyPatientDobYear(int year){
        editor.putInt(KEY_DOB_YEAR, year);
        editor.commit();
    }

    public void setKeyPatientId(String patientId){
        editor.putString(KEY_PATIENT_ID, patientId);
        editor.commit();
    }

    public void setKeyProfileIsComplete(boolean isComplete){
        editor.putBoolean(KEY_PROFILE_IS_COMPLETE, isComplete);
        editor.commit();
    }

    public void setLatitude(String lat) {
        editor.putString(KEY_LATITUDE, lat);
        editor.commit();
    }

    public void setLocationPermission(boolean isGranted) {
        editor.putBoolean(KEY_LOCATION_ACCESS_PERMISSION_GRANTED, isGranted);
        editor.commit();
    }

    /**
     * Only the login flag changes. Tokens, name, email and every other value stay until
     * overwritten or removed by clearSession.
     */
    public void setLoggedIn(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);
        editor.commit();
    }

    public void setLongitude(String longi) {
        editor.putString(KEY_LONGITUDE, longi);
        editor.commit();
    }

    public void setMMId(String mmId) {
        editor.putString(MMID, mmId);
        editor.commit();
    }

    public void setMMToken(String mmToken) {
        editor.putString(MMTOKEN, mmToken);
        editor.commit();
    }

    public void setMoEngageUpated(boolean copndition) {
        editor.putBoolean(KEY_MO_ENGAGE_UPDATED, copndition);
        editor.commit();
    }

    public void setMobileNumber(String mobile){
        editor.putString(KEY_MOBILE_NUMBER, mobile);
        editor.commit();
    }

    /**
     * The partner type id is stored as an opaque string and read back unchanged by
     * getPartnerTypeId.
     */
    public void setParterTypeId(String partnerType) {
        editor.putString(PARTNER_TYPE_ID_FOR_FILTER, partnerType);
        editor.commit();
    }

    /**
     * The list must not be null, since size() is called on it first. The count and every indexed
     * name go out in one commit. Shrinking from three names to one writes a count of 1 and
     * patient_names_0, but leaves patient_names_1 and patient_names_2 in the file. They are not
     * read back, because the stored count limits the read loop.
     */
    public void setPatientProfileNames(List<String> patientNames){
        editor.putInt(KEY_TOTAL_NUMBER_OF_NAMES, patientNames.size());
        for (int i = 0;i < patientNames.size();i++){
            // Each name is passed to LogActivity.log with TAG before it is staged.
            LogActivity.log(TAG, "Names saved "+patientNames.get(i));
            editor.putString(KEY_PATIENT_NAMES+i, patientNames.get(i));
        }
        editor.commit();
    }

    public void setProfileImagePath(String imagePath){
        editor.putString(PROFILEPICPATH, imagePath);
        editor.commit();
    }

    /**
     * Writes the token and three account flags but leaves the token type and both expiry values as
     * the last setTokenDetails call set them. After a refresh, getTokenExpiryDate can therefore
     * still describe the earlier token.
     */
    public void setRefreshedTokenDetails(boolean is_active_user, boolean is_registered_user, boolean is_mobile_verified, String accessToken){
        editor.putString(KEY_TOKEN_ACCESS, accessToken);
        editor.putBoolean(KEY_TOKEN_IS_ACTIVE_USER, is_active_user);
        editor.putBoolean(KEY_TOKEN_IS_REGISTERED_USER, is_registered_user);
        editor.putBoolean(KEY_TOKEN_IS_MOBILE_VERIFIED, is_mobile_verified);
        editor.commit();
    }

    public void setSelectedCity(String city){
        editor.putString(KEY_SELECTED_CITY, city);
        editor.commit();
    }

    public void setSelectedFilterData(String selectedFilterData) {
        editor.putString(SELECTED_FILTER_DATA, selectedFilterData);
        editor.commit();
    }

    /**
     * The approval status is kept as a string, not a boolean; whatever text the caller passes is
     * stored unchanged.
     */
    public void setTermsAndConditionApproved(String status){
        editor.putString(KEY_TERMS_AND_CONDITIONS_APPROVED, status);
        editor.commit();
    }

    /**
     * The expiry date comes before the expiry time in the parameter list, while the puts write
     * time first. The order of puts within one commit has no effect on the result.
     */
    public void setTokenDetails(String accessToken, String tokenType, String expiryDate, String expiryTime){
        editor.putString(KEY_TOKEN_ACCESS, accessToken);
        editor.putString(KEY_TOKEN_TYPE, tokenType);
        editor.putString(KEY_TOKEN_EXPIRY_TIME, expiryTime);
        editor.putString(KEY_TOKEN_EXPIRY_DATE, expiryDate);
        editor.commit();
    }
    public void setUserFirstTime(boolean isFirstTime){
        editor.putBoolean(KEY_USER_FIRST_TIME, isFirstTime);
        editor.commit();
    }

    /**
     * USER_ID is a separate key from KEY_PATIENT_ID, and neither setter writes the other.
     */
    public void setUserId(String user_id) {
        editor.putString(USER_ID, user_id);
        editor.commit();
    }

    /**
     * This token has its own key, separate from KEY_TOKEN_ACCESS, so getAccessToken and
     * getEvsarenToken can return different values.
     */
    public void setEvsarenAuthToken(String evsarenAuthToken) {
        editor.putString(EVSAREN_AUTH_TOKEN, evsarenAuthToken);
        editor.commit();
    }
    /**
     * Defaults to false on read, so a cleared file reads as no id received until this is called
     * with true.
     */
    public void setfireBaseIdReceived(boolean idReceived) {
        editor.putBoolean(FIREBASEIDRECEIVED, idReceived);
        editor.commit();
    }

}
