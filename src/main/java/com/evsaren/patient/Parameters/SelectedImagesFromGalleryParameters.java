/*
 * Plain holder for one gallery image: its file path, an id and whether it is selected. It has no
 * JSON annotations, and its fields default to null, 0 and false.
 */
package com.evsaren.patient.Parameters;

public class SelectedImagesFromGalleryParameters {

    private String imagePath;
    private int selectedId;
    private boolean selected;

    public String getImagePath() {
        return imagePath;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
