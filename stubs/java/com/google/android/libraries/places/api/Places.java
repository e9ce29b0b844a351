// Stand-in for the legacy Places API's Places (com.google.android.libraries.places): the served 6.x
// lacks initialize(Context, String), and Google's place search can't be reached here. Keeps the key
// it is given; the autocomplete screen needs it set first, as the real one does.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("API key must not be null or empty");
        }
        Places.apiKey = apiKey;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }
}
