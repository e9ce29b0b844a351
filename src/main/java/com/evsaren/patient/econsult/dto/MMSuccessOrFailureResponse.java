/*
 * Pairs SUCCESS with 1 and FAILURE with 0. getValue returns the boxed code, so compare it to a
 * response's Integer success field with equals.
 */
package com.evsaren.patient.econsult.dto;

public enum MMSuccessOrFailureResponse {
	
	SUCCESS(1),
	FAILURE(0)	;
	

    final Integer id;    

    MMSuccessOrFailureResponse(Integer id) {
        this.id = id;
    }

    public Integer getValue() {
        return id;
    }
	
}
