/*
 * Constants shared across the app: page addresses with their headers, font file names, broadcast
 * action names, notification ids, activity request codes, API path pieces, fragment tags and
 * storage folder names. Two fields, econsult_doctor_id and GALLERY_ACCESS_REQUEST_CODE, are static
 * but not final, so any code can change them at runtime. Every other field is a fixed constant.
 */
package com.evsaren.patient.app;

public class Config {


    public static final String Patient_APP="patientapp";


    /**
     * Address of the vaccination information page.
     */
    public static final String URL_VACCINATION="https://www.healthapp.example/vaccines/faq";


    public static final String Vaccine_header="Know More";


    public static final String FAQ_HEADER="HealthApp - FAQ";


    public static final String FAQ_WEBLINK="https://info.healthapp.example/terms/patient_faq";



    public static final String EVSAREN_TITLE="HealthApp";

    /**
     * Font file names.
     */
    public static final String LAO_UI_TTF="LaoUI.ttf";



    public static final String METROPOLIS_REGULAR_OTF = "Metropolis-Regular.otf";
    public static final String METROPOLIS_MEDIUM_OTF = "Metropolis-Medium.otf";



    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    /**
     * Broadcast action names that receivers filter on.
     */
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;
    /**
     * Posting another notification with one of these ids replaces the one already in the tray
     * under that id.
     */
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;



    //Request code for camera intent
    public static final int CAMERA_REQUEST = 11;


    public static final int CHANGE_LOCATION_REQUEST = 11;

    /**
     * Request codes that activity results are matched against.
     */
    public static final int ADD_NEW_ADDRESS = 7;
    public static final int UPDATE_ADDRESS = 5;
    public static final int SET_PROFILE_DETAILS = 6;
    public static final int SELECT_MEDICINES_REQUEST = 12;
    public static final int GALLERY_REQUEST = 13;

    /**
     * Mutable, so every reader sees the latest value any code has assigned.
     */
    public  static int econsult_doctor_id=14;

    public static final String PATIENT_APP_ID = "1";

    public static final String ORDER_SOURCE_SELF = "self";
    public static final String ORDER_SOURCE_EVSAREN = "evsaren";

    public static final String SERVICE_TYPE_DOCTOR = "doctor";
    public static final String SERVICE_TYPE_PARTNER = "partner";

    //Request code for gallery access
    public static int GALLERY_ACCESS_REQUEST_CODE = 123;

    //Tokens should be passed as Bearer along with "Bearer" string
    public static final String BEARER = "Bearer ";

    public static final String TOKEN_ISSUE = "Token doesn't belong to specified user.";

    //Shared pref file name
    public static final String SHARED_PREF = "ah_firebase";

    /**
     * The trailing slash lets an endpoint name be appended directly. Example: "v1.1/" + "x" gives
     * "v1.1/x".
     */
    public static final String VERSION_NUMBER = "v1.0/";
    public static final String VERSION_NUMBER_LATEST = "v1.1/";

    public static final String TOPIC_GLOBAL = "global";

    /**
     * Media type for JSON request bodies.
     */
    public static final String APPLICATION_TYPE_JSON = "application/json";

    /**
     * Tags that identify fragments.
     */
    public static final String STORED_FRAGMENT = "stored";
    public static final String TAKEAPIC_FRAGMENT = "take a pic";
    public static final String DOCTOR_FRAGMENT = "DOCTOR VIEW";
    public static final String SPECIALITY_FRAGMENT = "SPECIALITY VIEW";
    public static final String UPCOMING_FRAGMENT = "UPCOMING ECONSULT";
    public static final String GALLERY_FRAGMENT = "gallery";

    public static final String PARTNER_TYPE_DOCTOR = "Doctor";
    public static final String PARTNER_TYPE_HOSPITAL = "Hospital";

    /**
     * Radius held as a string, ready to be passed as a request value.
     */
    public static final String FETCH_PARTNERS_IN_RADIUS = "4000";

    /**
     * Host names.
     */
    public static final String BITLY_HOST = "bit.ly";
    public static final String EVSAREN_HOST = "api.healthapp.example";

    public static final String FETCH_PARTNERS_PREF_NEARBY = "nearby";
    public static final String FETCH_PARTNERS_PREF_ALL = "all";

    //Audio, prescription and video folder names
    public static final String INTERNAL_STORAGE_FOLDER_NAME_AUDIO = "HealthAppAudio/";
    /**
     * Folder names end in a slash so that a file name can be appended directly.
     */
    public static final String INTERNAL_STORAGE_FOLDER_NAME_PRESCRPTIONS = "HealthAppPrescrptions/";
    public static final String INTERNAL_STORAGE_FOLDER_NAME_VIDEO = "HealthAppVideo/";

    public static final String INTERNAL_STORAGE_FOLDER_NAME = "HealthApp";

    public static final String TERMS_AND_CONDITIONS =
            "https://info.healthapp.example/terms/patient_app_tnc";

    //Privacy policy
    public static final String PRIVACY_POLICY =
            "https://www.healthapp.example/privacypolicy";

    //Refund policy
    public static final String REFUND_POLICY =
            "https://www.healthapp.example/Refundpolicy_Patientapp";

    public static final String TERMS_AND_CONDITIONS_HEADER = "HealthApp - Terms and Conditions";
    public static final String PRIVACY_POLICY_HEADER = "HealthApp - Privacy Policy";
    public static final String REFUND_POLICY_HEADER = "HealthApp - Refund Policy";

    /**
     * Evaluates to 2,048,000. Counted in bytes, that is 2000 KiB.
     */
    public static final int ZIP_FILE_SIZE_LIMIT = 2000 * 1024;

}
