/*
 * Holds one permission-name constant, reachable as Manifest.permission.MAPS_RECEIVE.
 */
package com.evsaren.patient;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "in.wptrafficanalyzer.locationmarkerpreferences.permission.MAPS_RECEIVE";
    }
}
