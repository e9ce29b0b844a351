/*
 * Immutable holder shaped like MessageBaseParameters but without the stored-prescription pair.
 * Gallery and take-a-pic each carry a fragment string and an image count, plus a current fragment,
 * all fixed at construction.
 */
package com.evsaren.patient.Parameters;

public class MessageBaseParametersNew {


    private final String galleryFragment;
    private final int galleryImagesCount;
    private final String takeAPicFragment;
    private final int takeAPicImagesCount;
    private final String currentFragment;


    /**
     * Order is the gallery pair, the take-a-pic pair, then the current fragment; swapping
     * same-typed neighbours compiles without error.
     */
    public MessageBaseParametersNew(String galleryFragment, int galleryImagesCount, String takeAPicFragment, int takeAPicImagesCount, String currentFragment) {
    this.galleryFragment=galleryFragment;
    this.galleryImagesCount=galleryImagesCount;
    this.takeAPicFragment=takeAPicFragment;
    this.takeAPicImagesCount=takeAPicImagesCount;
    this.currentFragment=currentFragment;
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

    public String getTakeAPicFragment() {
        return takeAPicFragment;
    }

    public int getTakeAPicImagesCount() {
        return takeAPicImagesCount;
    }
}
