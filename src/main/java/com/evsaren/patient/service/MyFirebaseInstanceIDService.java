/*
 * Declares an empty class with no fields or methods.
 */
package com.evsaren.patient.service;

public class MyFirebaseInstanceIDService
{
}
