/*
 * Callback contract with two methods: init takes a name string, and myAction receives a list of
 * health provider details.
 */
package com.evsaren.patient.newrequirments;

import com.evsaren.patient.newrequirments.pojo.HealthProviderDetails;

import java.util.ArrayList;

public interface MyInterface{
    void init(String name);
    void myAction(ArrayList<HealthProviderDetails> list);
}
