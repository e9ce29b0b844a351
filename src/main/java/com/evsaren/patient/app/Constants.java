package com.evsaren.patient.app;

public class Constants {

    // broadcast actions: the profile changed, and attachments are waiting to be uploaded
    public static final String UpdateNavigationDrawer = "com.evsaren.patient.UpdateNavigationDrawer";
    public static final String BROADCAST_FOR_SYNC = "com.evsaren.patient.BROADCAST_FOR_SYNC";

    /**
     * Radius in metres of the circle drawn around the location on the map, the radius within
     * which partners are fetched (Config.FETCH_PARTNERS_IN_RADIUS).
     */
    public static final double circleRadius = 4000;

    /**
     * The countries the sign-in screen offers, as a JSON list of name and dial code (with its
     * "+").
     */
    public static String getCountryCode() {
        return "["
                + "{\"name\":\"India\",\"code\":\"+91\"},"
                + "{\"name\":\"Australia\",\"code\":\"+61\"},"
                + "{\"name\":\"Bangladesh\",\"code\":\"+880\"},"
                + "{\"name\":\"Canada\",\"code\":\"+1\"},"
                + "{\"name\":\"Nepal\",\"code\":\"+977\"},"
                + "{\"name\":\"Singapore\",\"code\":\"+65\"},"
                + "{\"name\":\"Sri Lanka\",\"code\":\"+94\"},"
                + "{\"name\":\"United Arab Emirates\",\"code\":\"+971\"},"
                + "{\"name\":\"United Kingdom\",\"code\":\"+44\"},"
                + "{\"name\":\"United States\",\"code\":\"+1\"}"
                + "]";
    }
}
