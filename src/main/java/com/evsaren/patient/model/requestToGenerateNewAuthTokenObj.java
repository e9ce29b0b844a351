package com.evsaren.patient.model;

public class requestToGenerateNewAuthTokenObj {
}
