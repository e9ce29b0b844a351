/*
 * Gson target for one state (an id and a name), ordered by id so a list of them sorts numerically.
 */
package com.evsaren.patient.Parameters;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateDetailsParameters  implements Comparable<StateDetailsParameters>{

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("state_name")
    @Expose
    private String stateName;

    public Integer getId() {
        return id;
    }

    public String getStateName() {
        return stateName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    @Override
    public int compareTo(@NonNull StateDetailsParameters o) {
        // Both ids must be non-null, because Integer.compareTo unboxes them. Ids 3 and 7 give a
        // negative result, which puts 3 first.
        return this.id.compareTo(o.getId());
    }
}
