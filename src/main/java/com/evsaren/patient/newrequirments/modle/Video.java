/*
 * An empty model class: it declares no fields or methods, so it carries no data.
 */
package com.evsaren.patient.newrequirments.modle;

public class Video {
}
