/*
 * Declares an empty public class with no fields or methods.
 */
package com.evsaren.patient.providerCardClick;

public class downloadImages {
}
