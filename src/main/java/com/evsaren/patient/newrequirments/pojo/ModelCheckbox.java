/*
 * One entry in a list of check boxes (id, name and tick state), as ProfileTagAdapter shows and
 * updates them.
 */
package com.evsaren.patient.newrequirments.pojo;

import java.util.Objects;

public class ModelCheckbox {
    private String id;
    private String name;
    private boolean ischecked;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != ModelCheckbox.class) {
            return false;
        }
        // Equality looks only at the id, so two entries with the same id but a different name or
        // tick state are equal. hashCode uses the same field to match.
        return Objects.equals(id, ((ModelCheckbox) o).id);
    }

    public String getId() {
        return id;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        return Objects.hashCode(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public void setName(String name) {
        this.name = name;
    }
}
