package com.evsaren.patient.sharerx;

public interface FragmentToActivity {
    //Activity implements this interface.

    //Fragment can pass data to the main activity or get data from the main activity whenever required.
    void publishCount();
    void goBackToMainScreen(String fragmentName);
    /**
     * fragmentName names the calling fragment, and counter is that fragment's current selection
     * count.
     */
    void getSelectedImageCountStoredRxFragment(String fragmentName, int counter);
    void getSelectedImageCountGalleryFragment(String fragmentName, int counter);
    void getSelectedImageCountTakeAPicFragment(String fragmentName, int counter);
}
