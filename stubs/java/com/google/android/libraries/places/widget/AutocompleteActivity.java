// Stand-in for the legacy Places API's AutocompleteActivity: the served 6.x lacks it, and Google's place
// search can't be reached here. It takes a typed place name and answers it as a Place: the position,
// address and phone number of the first match that Android's Geocoder finds in the asked country.
// Back answers RESULT_CANCELED; no Geocoder, or a failed lookup, answers RESULT_ERROR with its Status.
package com.google.android.libraries.places.widget;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up a typed name with Geocoder when the button is pressed, whereas the Places widget
 * suggests places as the user types and answers the one the user picks.
 */
public class AutocompleteActivity extends AppCompatActivity {

    public static final int RESULT_ERROR = 2;

    private EditText query;
    private TextView message;
    private ArrayList<String> fields;
    private String country;
    private Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        if (fields == null) {
            fields = new ArrayList<>();
        }
        country = getIntent().getStringExtra(Autocomplete.EXTRA_COUNTRY);
        geocoder = new Geocoder(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        query = new EditText(this);
        query.setHint("Search");
        query.setSingleLine(true);
        layout.addView(query);
        Button search = new Button(this);
        search.setText("Search");
        search.setOnClickListener(v -> search());
        layout.addView(search);
        message = new TextView(this);
        layout.addView(message);
        setContentView(layout);
    }

    private void search() {
        final String name = query.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        if (!Geocoder.isPresent()) {
            finishWithError(new Status(CommonStatusCodes.API_NOT_CONNECTED, "No geocoder on this device"));
            return;
        }
        message.setText("Searching...");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(name, 5, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    runOnUiThread(() -> answer(name, found));
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(() -> finishWithError(new Status(CommonStatusCodes.NETWORK_ERROR, errorMessage)));
                }
            });
            return;
        }
        // The Geocoder may go to the network, so it runs off the main thread.
        new Thread(() -> {
            try {
                List<Address> found = geocoder.getFromLocationName(name, 5);
                runOnUiThread(() -> answer(name, found));
            } catch (IOException e) {
                runOnUiThread(() -> finishWithError(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage())));
            }
        }).start();
    }

    private void answer(String name, List<Address> found) {
        if (isFinishing()) {
            return;
        }
        boolean needsPosition = fields.contains(Place.Field.LAT_LNG.name());
        Address match = null;
        if (found != null) {
            for (Address address : found) {
                if ((country == null || country.equalsIgnoreCase(address.getCountryCode()))
                        && (!needsPosition || (address.hasLatitude() && address.hasLongitude()))) {
                    match = address;
                    break;
                }
            }
        }
        // With no match and no position asked for, this still answers RESULT_OK with only the
        // typed name, a place the Places widget could not return; an ID field that is asked for is
        // never filled.
        if (match == null && needsPosition) {
            message.setText("No place found for \"" + name + "\"");
            return;
        }
        Intent data = new Intent();
        if (fields.contains(Place.Field.NAME.name())) {
            data.putExtra(Autocomplete.EXTRA_NAME, name);
        }
        if (match != null) {
            if (fields.contains(Place.Field.ADDRESS.name()) && match.getMaxAddressLineIndex() >= 0) {
                StringBuilder address = new StringBuilder(match.getAddressLine(0));
                for (int i = 1; i <= match.getMaxAddressLineIndex(); i++) {
                    address.append(", ").append(match.getAddressLine(i));
                }
                data.putExtra(Autocomplete.EXTRA_ADDRESS, address.toString());
            }
            if (needsPosition) {
                data.putExtra(Autocomplete.EXTRA_LATITUDE, match.getLatitude());
                data.putExtra(Autocomplete.EXTRA_LONGITUDE, match.getLongitude());
            }
            if (fields.contains(Place.Field.PHONE_NUMBER.name())) {
                data.putExtra(Autocomplete.EXTRA_PHONE_NUMBER, match.getPhone());
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithError(Status status) {
        if (isFinishing()) {
            return;
        }
        setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, status));
        finish();
    }
}
