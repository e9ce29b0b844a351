/*
 * Immutable holder of one integer count, which getMessage returns.
 */
package com.evsaren.patient.Parameters;

public class StoredRxCountParameters {
    private final int count;

    public StoredRxCountParameters(int count) {
        this.count = count;
    }

    public int getMessage() {
        return count;
    }
}
