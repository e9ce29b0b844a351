/*
 * A feature that can be ticked. Gson fills the id and name, while checked is local state with no
 * annotation; it starts false on each new object and changes only through setChecked.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Filter {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("featureName")
    @Expose
    private String featureName;

    private boolean checked = false;

    public String getFeatureName() {
        return featureName;
    }

    public Integer getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
