/*
 * Immutable holder for three image sources: stored prescription, gallery and take-a-pic. Each
 * source has a fragment string and an image count, and a current-fragment string sits alongside
 * them. All seven values are set once by the constructor and read back through getters. Nothing
 * here checks that counts are non-negative or that strings are non-null.
 */
package com.evsaren.patient.Parameters;

public class MessageBaseParameters {

    private final String storedPrescriptionFragment;
    private final int storedPrescriptionImagesCount;
    private final String galleryFragment;
    private final int galleryImagesCount;
    private final String takeAPicFragment;
    private final int takeAPicImagesCount;
    private final String currentFragment;


    /**
     * Arguments come as a fragment and count for each source in turn, then the current fragment.
     * Swapping two adjacent String or int arguments still compiles, so call sites must keep this
     * order.
     */
    public MessageBaseParameters(String storedPrescriptionFragment, int storedPrescriptionImagesCount, String galleryFragment, int galleryImagesCount, String takeAPicFragment, int takeAPicImagesCount, String currentFragment) {
        this.storedPrescriptionFragment = storedPrescriptionFragment;
        this.storedPrescriptionImagesCount = storedPrescriptionImagesCount;
        this.galleryFragment = galleryFragment;
        this.galleryImagesCount = galleryImagesCount;
        this.takeAPicFragment = takeAPicFragment;
        this.takeAPicImagesCount = takeAPicImagesCount;
        this.currentFragment = currentFragment;
    }

    public String getCurrentFragment() {
        return currentFragment;
    }

    public String getGalleryFragment() {
        return galleryFragment;
    }

    public int getGalleryImagesCount() {
        return galleryImagesCount;
    }

    public String getStoredPrescriptionFragment() {
        return storedPrescriptionFragment;
    }

    public int getStoredPrescriptionImagesCount() {
        return storedPrescriptionImagesCount;
    }

    public String getTakeAPicFragment() {
        return takeAPicFragment;
    }

    public int getTakeAPicImagesCount() {
        return takeAPicImagesCount;
    }
}
