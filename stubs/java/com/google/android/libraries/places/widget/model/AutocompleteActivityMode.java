// Stand-in for the legacy Places API's AutocompleteActivityMode: the served 6.x lacks the widget
// classes the code uses. The stand-in screen is always full screen.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}
