/*
 * An empty class with no fields or methods; it carries no data.
 */
package com.evsaren.patient.Parameters;

public class AddressDataParameters {
}
