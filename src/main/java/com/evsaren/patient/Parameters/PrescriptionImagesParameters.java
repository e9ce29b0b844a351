/*
 * Groups the image entries of one prescription item under the images key. The list has no default,
 * so it is null when that key is missing.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrescriptionImagesParameters {


    @SerializedName("images")
    @Expose
    private List<PrescriptionImageUrl> images;

    public List<PrescriptionImageUrl> getImages() {
        return images;
    }

    public void setImages(List<PrescriptionImageUrl> images) {
        this.images = images;
    }
}
