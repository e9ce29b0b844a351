package com.evsaren.patient.sharerx;

/**
 * Implementers get one string per call from the activity.
 */
public interface ActivityToFragment {
    //Fragment will implement this interface. The activity to fragment interaction is done using this.

    //Activity can pass data to the fragment.
    void passDataToFragment(String name);
}
