/*
 * Holds one contact entry with an id, name, phone, label and selection flag. Identity rests on
 * name and phone alone, so lists, sets and map keys treat matching contacts as the same entry.
 */
package com.evsaren.patient.Parameters;

import java.util.Objects;

public class ReferParameters {

    Integer id = 0;
    String name = "";
    String phone = "";
    String label = "";
    /**
     * Selection state. It plays no part in equals or hashCode, so toggling it never changes which
     * entry a set finds.
     */
    private boolean isSelected = false;


    @Override
    public boolean equals(Object o) {
        // Two entries are equal when both name and phone match
        if (this == o) {
            return true;
        }
        // The exact class check means a subclass instance is never equal to a base instance, even
        // with the same name and phone.
        if (o == null || o.getClass() != ReferParameters.class) {
            return false;
        } else {
            return Objects.equals(name, ((ReferParameters) o).name)
                    && Objects.equals(phone, ((ReferParameters) o).phone);
        }
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entries share a hash. For
        // example, ids 1 and 2 with matching name and phone collapse to one HashSet element.
        return Objects.hash(name, phone);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
